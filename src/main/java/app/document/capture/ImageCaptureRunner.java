/*
 * Sends the captured frames of a document one after another, then starts a fetch task whose result
 * goes to ChipSendStep. captureNext picks the buffered frame for the current index by its
 * CaptureFrame value, and captureImage sends it with the camera profile for that facing. Each
 * successful send moves the index on by one. A failed send reports MAINTENANCE or NETWORK_ERROR to
 * errorHandler and logs a verification-error KPI, and no further frame is sent.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

import java.util.List;
import java.util.Objects;

public class ImageCaptureRunner implements ProcessMarker {
    public ConfigEntry frontUseCase;
    public ConfigEntry backUseCase;
    public ConfigEntry diagonalUseCase;
    public ConfigEntry fallbackUseCase;
    public ChipDataSource cameraProvider;
    public ChipData stateStore;
    public SessionFlowController errorHandler;
    public ResultBuffer clock;
    public ImageBuffers imageSource;
    public Observer2 eventLogger;

    public ImageCaptureRunner(ConfigEntry frontUseCase, ConfigEntry backUseCase, ConfigEntry diagonalUseCase, ConfigEntry fallbackUseCase, ChipDataSource cameraProvider, ChipData stateStore, SessionFlowController errorHandler, ResultBuffer clock, ImageBuffers imageSource, Observer2 eventLogger) {
        this.frontUseCase = frontUseCase;
        this.backUseCase = backUseCase;
        this.diagonalUseCase = diagonalUseCase;
        this.fallbackUseCase = fallbackUseCase;
        this.cameraProvider = cameraProvider;
        this.stateStore = stateStore;
        this.errorHandler = errorHandler;
        this.clock = clock;
        this.imageSource = imageSource;
        this.eventLogger = eventLogger;
    }

    /**
     * Picks the frame for captureFacings[captureIndex]: FRONT uses bestFrames.fifth, DIAGONAL uses
     * fourth and BACK uses sixth. Any other facing sends nothing and does not advance. For
     * example, with [FRONT, BACK], index 0 sends fifth, index 1 sends sixth, and index 2 reaches
     * imageSetSize and runs the fetch task.
     */
    public static void captureNext(
        ImageCaptureRunner ctx,
        int captureIndex,
        int imageSetSize,
        ProcessorSet bestFrames,
        List captureFacings
    ) {

        if (captureIndex < imageSetSize) {
            CaptureFrame cameraFacing = (CaptureFrame) captureFacings.get(captureIndex);
            if (cameraFacing.equals(CaptureFrame.FRONT)) {
                ctx.captureImage(captureIndex, bestFrames.fifth, CaptureFrame.FRONT, captureFacings);
            } else if (cameraFacing.equals(CaptureFrame.DIAGONAL)) {
                ctx.captureImage(captureIndex, bestFrames.fourth, CaptureFrame.DIAGONAL, captureFacings);
            } else if (cameraFacing.equals(CaptureFrame.BACK)) {
                ctx.captureImage(captureIndex, bestFrames.sixth, CaptureFrame.BACK, captureFacings);
            }
        } else {
            ((ChipRequester) ctx.cameraProvider).createFetchTask(ctx.frontUseCase, ctx.fallbackUseCase).subscribe(
                new ChipSendStep(ctx)
            );
        }
    }

    /**
     * Maps document type ordinals 0 to 3 to their verification-error KPI events, with the check
     * type's value as the detail. A null type, or any other ordinal, logs nothing.
     */
    public static void logDocumentError(
        ImageCaptureRunner ctx,
        DocumentType2 documentType,
        CheckType checkType
    ) {
        if (documentType != null) {
            String checkName = checkType.value;
            int index = documentType.ordinal();
            switch (index) {
                case 0:
                    ((KpiLogger) ctx.eventLogger).logKpi(
                        ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_ERROR_DRIVER_LICENSE, checkName)
                    );
                    break;
                case 1:
                    ((KpiLogger) ctx.eventLogger).logKpi(
                        ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_ERROR_MY_NUMBER_CARD, checkName)
                    );
                    break;
                case 2:
                    ((KpiLogger) ctx.eventLogger).logKpi(
                        ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_ERROR_RESIDENCE_CARD, checkName)
                    );
                    break;
                case 3:
                    ((KpiLogger) ctx.eventLogger).logKpi(
                        ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_ERROR_DRIVING_HISTORY_CARD, checkName)
                    );
                    break;
            }
        }
    }

    /**
     * Chooses the camera profile from the facing's ordinal: 1 uses diagonalUseCase, 2 uses
     * backUseCase, and any other value, including 0, keeps frontUseCase. fallbackUseCase is passed
     * with the send as well.
     */
    public final void captureImage(
        final int captureIndex,
        CapturedImage capturedImage,
        final CaptureFrame facing,
        final List<CaptureFrame> captureFacings
    ) {

        ConfigEntry cameraProfile = frontUseCase;
        switch (facing.ordinal()) {
            case 1:
                cameraProfile = diagonalUseCase;
                break;
            case 2:
                cameraProfile = backUseCase;
                break;
        }

        ((ChipRequester) this.cameraProvider).createSendTask(facing, capturedImage, cameraProfile, fallbackUseCase
        ).onResult(new Observer3() {
            @Override
            public void onComplete() {
                int nextIndex = captureIndex + 1;
                // This repeats captureNext's bound check, so the last completion sends the result
                // directly. The next frames come from imageSource.buffers, not from the set
                // first passed to captureNext.
                if (nextIndex < captureFacings.size()) {
                    captureNext(
                        ImageCaptureRunner.this,
                        nextIndex,
                        captureFacings.size(),
                        imageSource.buffers,
                        captureFacings
                    );
                } else {
                    ((ChipRequester) cameraProvider).createFetchTask(frontUseCase, fallbackUseCase).subscribe(
                        new ChipSendStep(ImageCaptureRunner.this)
                    );
                }
            }

            @Override
            public void onError(Throwable th) {
                Objects.toString(th);
                // MaintenanceException is the only failure that is told apart; any other throwable
                // is reported as a network error.
                if (th instanceof MaintenanceException) {
                    errorHandler.onStateError(ErrorCode.MAINTENANCE, th);
                } else {
                    errorHandler.onStateError(ErrorCode.NETWORK_ERROR, th);
                }
                // Logs the KPI with EXCEED_RETRY_LIMIT whichever error code was reported, using
                // the document type read from errorHandler.state at the moment of failure.
                logDocumentError(ImageCaptureRunner.this, errorHandler.state.documentType, CheckType.EXCEED_RETRY_LIMIT);
            }
        });
    }
}
