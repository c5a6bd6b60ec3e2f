/*
 * Starts a chip read. It hides progress first. If the camera source has no auth info, it reports
 * NO_API_INFO and asks the presenter to retry. Otherwise it derives a read step and a read pattern
 * from the session state's chip type and record. It then runs a ChipReadTask through the face
 * source's ChipRequester. The task is wrapped in an observable and placed on the IO scheduler, and
 * its result is delivered on the main scheduler to a ResultCallback built from the same
 * dependencies.
 */
package app.document.capture;

public class ChipReadAction implements ChipStep {
    /**
     * Presenter whose view, container dependencies and api client this action reads; perform casts
     * those dependencies to ScanDependencies.
     */
    public final ChipReadPresenter2 owner;

    public ChipReadAction(ChipReadPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        this.owner.view.dismissProgress();
        ScanDependencies s = (ScanDependencies) this.owner.container.dependencies;
        ChipSessionController sessionHolder = (ChipSessionController) s.sessionHolder;

        ChipSession3 state = sessionHolder.state;
        DocumentType2 documentType = state.documentType;
        AuthInfoScreen authInfoScreen;

        // Without auth info no read task can be built, so the session is started with NO_API_INFO
        // and the presenter reached through apiClient retries instead.
        if ((authInfoScreen = s.cameraSource.authInfo) == null) {
            sessionHolder.onSessionStart(ChipError.NO_API_INFO);
            ((ChipReadPresenter2) s.apiClient.presenter).onRetry();
            return;
        }

        ChipType chipType = state.chipType;
        ReadStep captureType;
        ReadPattern readPattern;

        ChipRecord record = state.record;

        // The capture type and read pattern follow from the chip type and the chip record
        if (record != null) {
            // For a record not read from the device, ordinal 0 gives READ_CHIP_ID_HE with
            // PATTERN_3, ordinal 2 gives READ_CHIP_ID_TO with PATTERN_3, and any other ordinal
            // leaves both null.
            if (!record.fromDevice && chipType != null) {
                switch (chipType.ordinal()) {
                    case 0:
                        captureType = ReadStep.READ_CHIP_ID_HE;
                        readPattern = ReadPattern.PATTERN_3;
                        break;
                    case 1:
                    default:
                        captureType = null;
                        readPattern = null;
                        break;
                    case 2:
                        captureType = ReadStep.READ_CHIP_ID_TO;
                        readPattern = ReadPattern.PATTERN_3;
                        break;
                }
            } else if (record.fromDevice && chipType != null && chipType.ordinal() == 2) {
                // A device-sourced record yields a read only for ordinal 2, using PATTERN_4; any
                // other chip type, or a null one, leaves both null.
                captureType = ReadStep.READ_CHIP_ID_TO;
                readPattern = ReadPattern.PATTERN_4;
            } else {
                captureType = null;
                readPattern = null;
            }
        } else if (chipType != null) {
            // With no record, ordinals 0 to 4 all map. For example, ordinal 3 gives
            // READ_CHIP_ID_CHI with PATTERN_1, and ordinal 4 gives READ_CHIP_ID_TO with PATTERN_2.
            switch (chipType.ordinal()) {
                case 0:
                    captureType = ReadStep.READ_CHIP_ID_HE;
                    readPattern = ReadPattern.PATTERN_1;
                    break;
                case 1:
                    captureType = ReadStep.READ_CHIP_ID_HE;
                    readPattern = ReadPattern.PATTERN_2;
                    break;
                case 2:
                    captureType = ReadStep.READ_CHIP_ID_TO;
                    readPattern = ReadPattern.PATTERN_1;
                    break;
                case 3:
                    captureType = ReadStep.READ_CHIP_ID_CHI;
                    readPattern = ReadPattern.PATTERN_1;
                    break;
                case 4:
                    captureType = ReadStep.READ_CHIP_ID_TO;
                    readPattern = ReadPattern.PATTERN_2;
                    break;
                default:
                    captureType = null;
                    readPattern = null;
                    break;
            }
        } else {
            readPattern = null;
            captureType = null;
        }

        ChipDataSource dataSource = s.faceSource;
        ConfigEntry ioScheduler = s.ioScheduler;
        ConfigEntry mainScheduler = s.mainScheduler;
        // faceSource is cast to ChipRequester, so it must be one; a null step or pattern is passed
        // to the task unchanged.
        ChipRequester requester = (ChipRequester) dataSource;
        ChipReadTask readTask =
                new ChipReadTask(requester, authInfoScreen, documentType, captureType, readPattern);
        ObservableSource delegate = new ObservableAdapter<>(readTask);
        // The delayed wrapper takes the adapter's retry count, timeout and error handler, and the
        // subscriber below copies them from the wrapper, so every layer receives the same values.
        ObservableSource retry =
                new DelayedPublisher<>(
                        delegate,
                        ioScheduler,
                        delegate.retryCount,
                        delegate.timeoutMillis,
                        delegate.errorHandler);
        int retryCount = retry.retryCount;
        ErrorHandler errorHandler = retry.errorHandler;
        // Results arrive on mainScheduler at a ResultCallback that holds the scan dependencies.
        ResultCallback resultCallback = new ResultCallback(s);
        retry.subscribe(
                new RetryingPublisher.Subscriber<>(
                        retry, resultCallback, mainScheduler, retryCount, errorHandler));
    }
}
