/*
 * Presents the chip-reading flow on the view, using the session held by container.eventSink. The
 * constructor registers this object in five container slots; the callbacks then read the session,
 * report errors and drive the view. Most screen work runs in refreshScreen, which posts a pass to
 * uiHandler. That pass updates the view, starts the init, fetch or send task that the stage and
 * step call for, sets the guide and result, and posts itself again while the session has not
 * settled. updateChipGuidance turns document type, stage and step ordinals into a guide step and a
 * header state, and showResult shows an error only while a request is pending. view and
 * captureCallback are public fields that no method here assigns, so they must hold objects before
 * the callbacks that use them run.
 */
package app.document.capture;

import app.chip.ChipGuideStep;
import app.chip.ChipReadingState;
import app.chip.ChipReadingStep;
import app.chip.MyNumberGuideStep;
import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;

/**
 * Serves the container as state holder, logger, frame result, capture result and detector result
 * at once, so each of those roles reaches the same view, callback and session through this one
 * instance.
 */
public class ChipReadPresenter2 implements ChipStepListener, DataSource,
        UiCallback, Lifecycle, ChipFlowView {

    /**
     * Runner for all deferred work in this class: refreshScreen, scheduleStateRefresh,
     * onDeviceChanged, onCancel and sendPin2Event hand their tasks to its post method. It is
     * public and not final, so replacing it changes where those tasks run for every later call.
     */
    public ConfigEntry uiHandler = ProcessorRegistry.getConfig(LogTag.chip);

    /**
     * In these methods context is only the target of getClass() calls whose results are discarded;
     * each such call throws NullPointerException when context is null and has no other effect.
     */
    public final FlowSignal context;
    /**
     * Receives KPI events, errors and warnings and is cast to KpiLogger wherever it logs directly,
     * so it must implement KpiLogger or those paths throw ClassCastException. It is a different
     * object from container.eventSink, which supplies the session.
     */
    public final Observer2 eventSink;
    /**
     * Told through onStarted and onStopped with ChipAction.READ_CHIP when reading starts or stops,
     * and given DialogResult.OK in stage 6; scheduleStateRefresh and refreshScreen use it without
     * a null check.
     */
    public CaptureCallback2 captureCallback;
    /**
     * Most methods read the session through container.eventSink.getSession() on each call rather
     * than keeping a copy, so they see its state at that moment. A few paths instead read a
     * ChipSessionController state through settings.settings, deps.sessionHolder or
     * configHolder.config.
     */
    public CaptureComponents container;
    /**
     * Target of every visible change; none of the methods checks it for null.
     */
    public ViewCallbacks view;

    /**
     * Stores the three arguments and then registers this presenter in the container, so container
     * must not be null. The registrations happen while view and captureCallback are still null, so
     * anything the container triggers before they are assigned must not reach code that uses them,
     * or it throws NullPointerException.
     */
    public ChipReadPresenter2(FlowSignal context, Observer2 eventSink,
                              CaptureComponents container) {
        this.context = context;
        this.eventSink = eventSink;
        this.container = container;

        container.setStateHolder(this);
        container.setLogger(this);
        container.setFrameResult(this);
        container.setCaptureResult(this);
        container.setDetectorResult(this);
    }

    /**
     * Starts the reading over from the restart dialog: the pending request is cleared, the
     * reading steps go back through the frame callback and the screen is refreshed.
     */
    public void restartReading() {
        ChipSession3 session = container.eventSink.getSession();
        // Clearing the request first makes showResult return at once and lets the posted refresh
        // pass take its no-request branches, such as the PIN dialog check and the re-post loop.
        session.request = null;
        container.frameCallback.restart();
        refreshScreen();
    }

    @Override
    public void start() {
        // Clears the reading dialog and then shows the result of the current session; with no
        // pending request showResult returns and nothing more appears.
        view.dismissReadingDialog();
        showResult(container.eventSink.getSession());
    }

    @Override
    public void goNext() {
        // Dismisses the dialog, then posts a refresh. stop does the same, while
        // goBack, start and onRetry re-show the result instead.
        ViewCallbacks view = this.view;
        view.dismissReadingDialog();
        refreshScreen();
    }

    @Override
    public void goBack() {
        ViewCallbacks view = this.view;
        // Same two steps as start and onRetry: dismiss the dialog, then show the current result.
        view.dismissReadingDialog();
        showResult(container.eventSink.getSession());
    }

    @Override
    public void stop() {
        ViewCallbacks view = this.view;
        view.dismissReadingDialog();
        refreshScreen();
    }

    // Step ordinals: 0 guidance, 1 auth info input, 2-4 reading explanations.
    public void sendChipReadStep(MyNumberGuideStep step) {
        // Reads the chip type and record once, then picks a My Number card event from the step's
        // ordinal and the chip type. An event is picked only when record is null and chipType is
        // set. With a record, a chip type outside the five cases, or an ordinal above 4, event2
        // stays null and nothing is logged. Example: ordinal 3 with TO1 and no record gives
        // EVENT_CHIP_TO1_READ2_MY_NUMBER_CARD, so each explanation's event number is one below its
        // ordinal.
        ChipSession3 session = container.eventSink.getSession();
        ChipType chipType = session.chipType;
        ChipRecord record = session.record;
        ScanEvent event2 = null;
        switch (step.ordinal()) {
            case 0:
                // The message is read only on the guidance path, the one case that gives mapError
                // a non-null second argument.
                String message = session.getMessage();

                Observer2 eventSink = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event2 = ScanEvent.EVENT_CHIP_HE1_READ_GUIDANCE_MY_NUMBER_CARD;
                            break;
                        case HE2:
                            event2 = ScanEvent.EVENT_CHIP_HE2_READ_GUIDANCE_MY_NUMBER_CARD;
                            break;
                        case TO1:
                            event2 = ScanEvent.EVENT_CHIP_TO1_READ_GUIDANCE_MY_NUMBER_CARD;
                            break;
                        case CH1:
                            event2 = ScanEvent.EVENT_CHIP_CH1_READ_GUIDANCE_MY_NUMBER_CARD;
                            break;
                        case TO2:
                            event2 = ScanEvent.EVENT_CHIP_TO2_READ_GUIDANCE_MY_NUMBER_CARD;
                            break;
                    }
                }
                if (event2 != null) {
                    // ErrorMapper.mapError combines the event and message into the ChipEvent
                    // passed to logKpi; eventSink is cast to KpiLogger here, so a sink that does
                    // not implement it throws.
                    ChipEvent chipEvent = ErrorMapper.mapError(event2, message);

                    ((KpiLogger) eventSink).logKpi(chipEvent);
                }
                break;
            // Ordinal 2 logs READ1 and ordinal 3 logs READ2, each without a message.
            case 2:
                Observer2 eventSink2 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event2 = ScanEvent.EVENT_CHIP_HE1_READ1_MY_NUMBER_CARD;
                            break;
                        case HE2:
                            event2 = ScanEvent.EVENT_CHIP_HE2_READ1_MY_NUMBER_CARD;
                            break;
                        case TO1:
                            event2 = ScanEvent.EVENT_CHIP_TO1_READ1_MY_NUMBER_CARD;
                            break;
                        case CH1:
                            event2 = ScanEvent.EVENT_CHIP_CH1_READ1_MY_NUMBER_CARD;
                            break;
                        case TO2:
                            event2 = ScanEvent.EVENT_CHIP_TO2_READ1_MY_NUMBER_CARD;
                            break;
                    }
                }
                if (event2 != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event2, null);

                    ((KpiLogger) eventSink2).logKpi(chipEvent);
                }
                break;
            case 3:
                Observer2 eventSink3 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event2 = ScanEvent.EVENT_CHIP_HE1_READ2_MY_NUMBER_CARD;
                            break;
                        case HE2:
                            event2 = ScanEvent.EVENT_CHIP_HE2_READ2_MY_NUMBER_CARD;
                            break;
                        case TO1:
                            event2 = ScanEvent.EVENT_CHIP_TO1_READ2_MY_NUMBER_CARD;
                            break;
                        case CH1:
                            event2 = ScanEvent.EVENT_CHIP_CH1_READ2_MY_NUMBER_CARD;
                            break;
                        case TO2:
                            event2 = ScanEvent.EVENT_CHIP_TO2_READ2_MY_NUMBER_CARD;
                            break;
                    }
                }
                if (event2 != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event2, null);

                    ((KpiLogger) eventSink3).logKpi(chipEvent);
                }
                break;
            // Ordinal 4 logs the START form of READ3, unlike the plain READ1 and READ2 events.
            case 4:
                Observer2 eventSink4 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event2 = ScanEvent.EVENT_CHIP_HE1_READ3_MY_NUMBER_CARD_START;
                            break;
                        case HE2:
                            event2 = ScanEvent.EVENT_CHIP_HE2_READ3_MY_NUMBER_CARD_START;
                            break;
                        case TO1:
                            event2 = ScanEvent.EVENT_CHIP_TO1_READ3_MY_NUMBER_CARD_START;
                            break;
                        case CH1:
                            event2 = ScanEvent.EVENT_CHIP_CH1_READ3_MY_NUMBER_CARD_START;
                            break;
                        case TO2:
                            event2 = ScanEvent.EVENT_CHIP_TO2_READ3_MY_NUMBER_CARD_START;
                            break;
                    }
                }
                if (event2 != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event2, null);

                    ((KpiLogger) eventSink4).logKpi(chipEvent);
                }
                break;
            // Case order has no effect on a switch; ordinal 1 logs the auth info input start event
            // under the same record and chip type gate.
            case 1:
                Observer2 eventSink5 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event2 = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_MY_NUMBER_CARD_START;
                            break;
                        case HE2:
                            event2 = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_MY_NUMBER_CARD_START;
                            break;
                        case TO1:
                            event2 = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_MY_NUMBER_CARD_START;
                            break;
                        case CH1:
                            event2 = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_MY_NUMBER_CARD_START;
                            break;
                        case TO2:
                            event2 = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_MY_NUMBER_CARD_START;
                            break;
                    }
                }
                if (event2 != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event2, null);

                    ((KpiLogger) eventSink5).logKpi(chipEvent);
                }
                break;
        }
    }

    // Step ordinals: 0 guidance, 1 auth info input, 2/4/5 reading explanations, 6 back side capture.
    public void sendChipGuidanceStep(ChipReadingStep step) {
        // Same pattern as sendChipReadStep for residence card events, with a different ordinal
        // layout: 2 logs READ1, 4 logs READ2, 5 logs READ3_START and 6 logs a back side capture
        // event. Ordinal 3 and any ordinal above 6 have no case, so they log nothing. Only ordinal
        // 6 can log while the session holds a record.
        ChipSession3 session = container.eventSink.getSession();
        ChipType chipType = session.chipType;
        ChipRecord record = session.record;
        ScanEvent event = null;
        switch (step.ordinal()) {
            case 0:
                // As in the other send methods, only the guidance event carries the session
                // message.
                String message = session.getMessage();

                Observer2 eventSink = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ_GUIDANCE_RESIDENCE_CARD;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ_GUIDANCE_RESIDENCE_CARD;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ_GUIDANCE_RESIDENCE_CARD;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ_GUIDANCE_RESIDENCE_CARD;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ_GUIDANCE_RESIDENCE_CARD;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, message);

                    ((KpiLogger) eventSink).logKpi(chipEvent);
                }
                break;
            // Ordinal 2 logs READ1 without a message.
            case 2:
                Observer2 eventSink2 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ1_RESIDENCE_CARD;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ1_RESIDENCE_CARD;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ1_RESIDENCE_CARD;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ1_RESIDENCE_CARD;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ1_RESIDENCE_CARD;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink2).logKpi(chipEvent);
                }
                break;
            // Ordinal 4, not 3, gives READ2 here, so the ordinal-to-event offsets differ from the
            // My Number and driver license methods.
            case 4:
                Observer2 eventSink3 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ2_RESIDENCE_CARD;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ2_RESIDENCE_CARD;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ2_RESIDENCE_CARD;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ2_RESIDENCE_CARD;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ2_RESIDENCE_CARD;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink3).logKpi(chipEvent);
                }
                break;
            // Ordinal 5 logs the START form of READ3.
            case 5:
                Observer2 eventSink4 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ3_RESIDENCE_CARD_START;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ3_RESIDENCE_CARD_START;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ3_RESIDENCE_CARD_START;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ3_RESIDENCE_CARD_START;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ3_RESIDENCE_CARD_START;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent2 = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink4).logKpi(chipEvent2);
                }
                break;
            // Ordinal 1 logs the auth info input start event under the usual gate.
            case 1:
                Observer2 eventSink5 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_RESIDENCE_CARD_START;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_RESIDENCE_CARD_START;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_RESIDENCE_CARD_START;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_RESIDENCE_CARD_START;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_RESIDENCE_CARD_START;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent22 = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink5).logKpi(chipEvent22);
                }
                break;
            // The back side step chooses between two event families. A record that did not come
            // from the device allows HE1 and TO1 only, mapped to the HE3 and TO3 events. A null
            // record uses the five per-type events, and a record with fromDevice set logs nothing.
            // Example: record present, fromDevice false and chipType CH1 gives no event, while HE1
            // gives EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD.
            case 6:
                Observer2 eventSink6 = this.eventSink;
                if (record != null && !record.fromDevice && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                        // HE2, CH1, TO2 and any other type reach this break and leave event null.
                        case HE2:
                        case CH1:
                        case TO2:
                        default:
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO3_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                    }
                } else if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_BACK_SIDE_CAPTURE_GUIDELINE_RESIDENCE_CARD;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent222 = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink6).logKpi(chipEvent222);
                }
                break;
        }
    }

    /**
     * Shows at most one error for a pending request. A dialog error built from the session wins.
     * Only when that fromState gives null is a fatal error built, and its title and message are
     * set from the request's name and label before onStatusChanged. With no request nothing is
     * shown, which is why clearing session.request silences this method.
     */
    public final void showResult(ChipSession3 session) {
        final ReadRequest request = session.request;
        if (request == null) {
            return;
        }

        final ChipDialogError chipDialogError = ChipDialogError.fromState(session);
        if (chipDialogError != null) {
            view.onNotice(chipDialogError);
            return;
        }

        final ChipFatalError chipFatalError = ChipFatalError.fromState(session);
        chipFatalError.title = request.name;
        chipFatalError.message = request.label;
        view.onStatusChanged(chipFatalError);
    }

    /**
     * Handles a failed session event in a fixed order. It stops the reading on the view, reports
     * the error made by ErrorFactory.create along with the event's data, fetches the session and
     * updates guidance and result from it. Last, it logs the read error with the session's
     * document type, chip type, record and an error code. The session is fetched after the report,
     * so both updates use its state as of that point.
     */
    public void logSessionEvent(ChipEvent3 event) {
        context.getClass();

        view.stopReading();
        ChipError tagError = ErrorFactory.create(event.error);
        container.errorReporter.report(tagError, event.data);

        ChipSession3 session = container.eventSink.getSession();
        updateChipGuidance(session);
        showResult(session);

        DocumentType2 documentType = session.documentType;
        ChipType chipType = session.chipType;
        ReadRequest request = session.request;
        ChipRecord record = session.record;

        // With no request, the fixed code IT99999 is logged in place of the request's error name.
        String errorCode = request == null ? "IT99999" :
                            request.payload.name();
        ErrorMapper.logReadError(eventSink, documentType, chipType, record, errorCode);
    }

    /**
     * A non-null device gets a PinInputTask posted with this presenter and the device; a refresh
     * pass is posted in either case, after that task.
     */
    public void onDeviceChanged(NamedSource device) {
        ConfigEntry handler = this.uiHandler;
        if (device != null) {
            handler.post(new PinInputTask(this, device));
        }
        refreshScreen();
    }

    /**
     * Logs the throwable as an error under the UncaughtException tag, reports ChipError.UNEXPECTED
     * with -1 in the position where logSessionEvent passes event data, and shows the current
     * result. onAttachError follows the same order with a warning instead.
     */
    public void onUncaughtException(Thread thread, Throwable throwable) {
        context.getClass();

        ((KpiLogger) eventSink).logError("UncaughtException", throwable);
        container.errorReporter.report(ChipError.UNEXPECTED, -1);

        showResult(container.eventSink.getSession());
    }

    // Document type, stage and step are matched by their ordinals.
    public final void updateChipGuidance(ChipSession3 session) {
        // A session without a document type returns here, before the header logic, so neither
        // onHeaderShown nor dismissReadingDialog runs for it. Document ordinals 0, 1 and 2 send a
        // guide step to onMessage, onDialog and onStepChanged respectively. Any other ordinal
        // shows no guide but still reaches the header logic below. session.stage must not be null
        // in the first three cases, since its ordinal is read.
        DocumentType2 documentType = session.documentType;
        if (documentType == null) {
            return;
        }

        ChipReadingState chipState = null;

        switch (documentType.ordinal()) {
            case 0:
                // Starts from the guideline step, which stays for stage ordinals 0 and 1 and for
                // step ordinals 0 and 1 in stage 2. In stage 2, step 2 maps to PIN input and steps
                // 3 to 5 map to the three explanations; a higher stage or step ordinal sets null,
                // and nothing is shown. Example: stage 2 with step ordinal 4 shows
                // CHIP_READING_EXPLANATION_SECOND.
                ChipGuideStep guidanceStep = ChipGuideStep.CHIP_READING_GUIDELINE;
                ChipReadPhase stage = session.stage;
                // The cast runs for every stage, so the step must be a ChipReadingFlow or null
                // whenever the document ordinal is 0; a null step throws only when stage 2 reads
                // its ordinal.
                ChipReadingFlow flow = (ChipReadingFlow) session.getStep();

                switch (stage.ordinal()) {
                    case 0:
                    case 1:
                        break;
                    case 2:
                        switch (flow.ordinal()) {
                            case 0:
                            case 1:
                                break;
                            case 2:
                                guidanceStep = ChipGuideStep.CHIP_PIN_INPUT;
                                break;
                            case 3:
                                guidanceStep = ChipGuideStep.CHIP_READING_EXPLANATION_FIRST;
                                break;
                            case 4:
                                guidanceStep = ChipGuideStep.CHIP_READING_EXPLANATION_SECOND;
                                break;
                            case 5:
                                guidanceStep = ChipGuideStep.CHIP_READING_EXPLANATION_THIRD;
                                break;
                            default:
                                guidanceStep = null;
                                break;
                        }
                        break;
                    default:
                        guidanceStep = null;
                        break;
                }

                if (guidanceStep != null) {
                    view.onMessage(guidanceStep);
                }
                break;

            case 1:
                // Same stage and step mapping as case 0, using MyNumberGuideStep values and the
                // onDialog call.
                MyNumberGuideStep myNumberStep = MyNumberGuideStep.CHIP_READING_GUIDELINE;
                ChipReadPhase stage2 = session.stage;
                // Requires a ChipFlowStep step here, with the same null rule as case 0.
                ChipFlowStep flowStep = (ChipFlowStep) session.getStep();

                switch (stage2.ordinal()) {
                    case 0:
                    case 1:
                        break;
                    case 2:
                        switch (flowStep.ordinal()) {
                            case 0:
                            case 1:
                                break;
                            case 2:
                                myNumberStep = MyNumberGuideStep.CHIP_PIN_INPUT;
                                break;
                            case 3:
                                myNumberStep = MyNumberGuideStep.CHIP_READING_EXPLANATION_FIRST;
                                break;
                            case 4:
                                myNumberStep = MyNumberGuideStep.CHIP_READING_EXPLANATION_SECOND;
                                break;
                            case 5:
                                myNumberStep = MyNumberGuideStep.CHIP_READING_EXPLANATION_THIRD;
                                break;
                            default:
                                myNumberStep = null;
                                break;
                        }
                        break;
                    default:
                        myNumberStep = null;
                        break;
                }

                if (myNumberStep != null) {
                    view.onDialog(myNumberStep);
                }
                break;

            case 2:
                ChipReadingStep chipStep = ChipReadingStep.CHIP_READING_GUIDELINE;
                ChipReadPhase stage3 = session.stage;

                // Residence sessions can carry either flow type. Only the ResidenceCardStep flow has a
                // before-alert dialog at ordinal 4, which moves the second and third explanations
                // to 5 and 6, and a capture guideline at 8. Its ordinal 7 shows no guide.
                if (session.getStep() instanceof ResidenceChipFlow) {
                    // This flow uses the same mapping as cases 0 and 1.
                    ResidenceChipFlow residenceFlow = (ResidenceChipFlow) session.getStep();
                    switch (stage3.ordinal()) {
                        case 0:
                        case 1:
                            break;
                        case 2:
                            switch (residenceFlow.ordinal()) {
                                case 0:
                                case 1:
                                    break;
                                case 2:
                                    chipStep = ChipReadingStep.CHIP_PIN_INPUT;
                                    break;
                                case 3:
                                    chipStep = ChipReadingStep.CHIP_READING_EXPLANATION_FIRST;
                                    break;
                                case 4:
                                    chipStep = ChipReadingStep.CHIP_READING_EXPLANATION_SECOND;
                                    break;
                                case 5:
                                    chipStep = ChipReadingStep.CHIP_READING_EXPLANATION_THIRD;
                                    break;
                                default:
                                    chipStep = null;
                                    break;
                            }
                            break;
                        default:
                            chipStep = null;
                            break;
                    }
                } else {
                    // Any step that is not a ResidenceChipFlow lands here, including null, since
                    // instanceof is false for null. A null step then throws NullPointerException
                    // in stage 2 when its ordinal is read, and a step of another type fails the
                    // cast. Example: stage 2 with ordinal 8 shows CHIP_CAPTURE_GUIDELINE.
                    ResidenceCardStep captureStep = (ResidenceCardStep) session.getStep();
                    switch (stage3.ordinal()) {
                        case 0:
                        case 1:
                            break;
                        case 2:
                            switch (captureStep.ordinal()) {
                                case 0:
                                case 1:
                                    break;
                                case 2:
                                    chipStep = ChipReadingStep.CHIP_PIN_INPUT;
                                    break;
                                case 3:
                                    chipStep = ChipReadingStep.CHIP_READING_EXPLANATION_FIRST;
                                    break;
                                case 4:
                                    chipStep = ChipReadingStep.CHIP_READING_BEFORE_ALERT_DIALOG;
                                    break;
                                case 5:
                                    chipStep = ChipReadingStep.CHIP_READING_EXPLANATION_SECOND;
                                    break;
                                case 6:
                                    chipStep = ChipReadingStep.CHIP_READING_EXPLANATION_THIRD;
                                    break;
                                case 8:
                                    chipStep = ChipReadingStep.CHIP_CAPTURE_GUIDELINE;
                                    break;
                                default:
                                    chipStep = null;
                                    break;
                            }
                            break;
                        default:
                            chipStep = null;
                            break;
                    }
                }

                if (chipStep != null) {
                    view.onStepChanged(chipStep);
                }
                break;

            default:
                break;
        }

        // A header is chosen only for a step that reports itself as a chip reading step. A
        // starting step gives READ_START. The last explanation gives READ_SUCCESS when the session
        // is finished, otherwise READ_ERROR while a request is pending, otherwise READ_WAITING.
        // finished is checked first, so a finished session with a request still shows success.
        // Example: last explanation, not finished, request set gives READ_ERROR.
        StepInfo stepInfo = session.getStep();
        if (stepInfo != null && stepInfo.isChipReadingStep()) {
            if (stepInfo.startsChipReading()) {
                chipState = ChipReadingState.READ_START;
            } else if (stepInfo.isLastExplanation()) {
                if (session.finished) {
                    chipState = ChipReadingState.READ_SUCCESS;
                } else if (session.request != null) {
                    chipState = ChipReadingState.READ_ERROR;
                } else {
                    chipState = ChipReadingState.READ_WAITING;
                }
            }
        }
        // Every case that leaves the state null dismisses the reading dialog instead: no step, a
        // non-reading step, or a reading step that neither starts reading nor is the last
        // explanation.
        if (chipState != null) {
            context.getClass();
            view.onHeaderShown(chipState);
        } else {
            view.dismissReadingDialog();
        }
    }

    /**
     * Posts a single pass that reads the session when it runs. A busy session restarts the frame
     * callback; otherwise captureCallback is told reading has started. The state checker is then
     * updated, the view stops reading when no request is pending and the step is cancellable, and
     * guidance is refreshed. Unlike refreshScreen, this pass neither calls showResult nor posts
     * itself again.
     */
    public final void scheduleStateRefresh() {
        ConfigEntry h = uiHandler;
        h.post(new ChipStep() {
            @Override
            public void perform() {
                ChipSession3 session = container.eventSink.getSession();

                if (session.isBusy()) {
                    container.frameCallback.restart();
                } else {
                    captureCallback.onStarted(ChipAction.READ_CHIP, session);
                }

                ((CaptureStateChecker) container.stateChecker).updateState();

                // The flag becomes true only with no pending request and a non-null step that is
                // cancellable; a null step leaves it false.
                boolean refreshScreen = false;
                if (session.request == null) {
                    StepInfo step = session.getStep();
                    if (step != null) {
                        refreshScreen = step.isCancellable();
                    }
                }
                if (refreshScreen) {
                    view.stopReading();
                }
                updateChipGuidance(session);
            }
        });
    }

    public void onInitStart() {
        ChipSession3 state = container.eventSink.getSession();

        // Refreshes only in the INIT_START stage; in any other stage this call leaves the screen
        // as it is.
        if (state.stage == ChipReadPhase.INIT_START)
            refreshScreen();
    }

    public void onResumeState() {
        container.eventSink.getSession();
        // All the work happens in the posted pass, with the session it reads when it runs.
        scheduleStateRefresh();
    }

    public void onCancel() {
        ChipSession3 session = container.eventSink.getSession();
        // A retryable session retries through the pin handler, refreshes guidance and posts a
        // ChipReadAction with this presenter. Otherwise the request is dropped before the frame
        // callback restarts and the state checker updates, so the guidance that follows sees no
        // pending request. Neither branch calls refreshScreen or showResult.
        if (session.canRetry()) {
            container.pinHandler.retry();
            updateChipGuidance(session);
            uiHandler.post(new ChipReadAction(this));
        } else {
            session.request = null;
            container.frameCallback.restart();
            ((CaptureStateChecker) container.stateChecker).updateState();

            updateChipGuidance(session);
        }
    }

    public void onAttachError() {
        // Logs an OnAttachError warning with an empty detail string, reports ChipError.UNEXPECTED
        // with -1, then shows the current result, which appears only if a request is pending.
        context.getClass();

        ((KpiLogger) eventSink).logWarning("OnAttachError", "");
        container.errorReporter.report(ChipError.UNEXPECTED, -1);

        showResult(container.eventSink.getSession());
    }

    public void sendPin1Event() {
        context.getClass();

        // Logs the PIN1 auth input event for driver licenses under the same gate as the other send
        // methods, no record and a set chip type, and does nothing else.
        ChipSession3 session = container.eventSink.getSession();
        ChipType chipType = session.chipType;
        ChipRecord record = session.record;
        Observer2 eventSink = this.eventSink;
        ScanEvent event = null;

        if (record == null && chipType != null) {
            switch (chipType) {
                case HE1:
                    event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN1;
                    break;
                case HE2:
                    event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN1;
                    break;
                case TO1:
                    event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN1;
                    break;
                case CH1:
                    event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN1;
                    break;
                case TO2:
                    event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN1;
                    break;
            }
        }
        if (event != null) {
            ChipEvent chipEvent = ErrorMapper.mapError(event, null);

            ((KpiLogger) eventSink).logKpi(chipEvent);
        }
    }

    public void sendPin2Event() {
        context.getClass();

        // Logs the PIN2 event under the same gate as sendPin1Event, then posts the pinEntered
        // update and a refresh.
        ChipSession3 session = container.eventSink.getSession();
        ChipType chipType = session.chipType;
        ChipRecord record = session.record;
        Observer2 eventSink = this.eventSink;
        ScanEvent event = null;

        if (record == null && chipType != null) {
            switch (chipType) {
                case HE1:
                    event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN2;
                    break;
                case HE2:
                    event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN2;
                    break;
                case TO1:
                    event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN2;
                    break;
                case CH1:
                    event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN2;
                    break;
                case TO2:
                    event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_DRIVER_LICENSE_PIN2;
                    break;

            }
        }
        if (event != null) {
            ChipEvent chipEvent = ErrorMapper.mapError(event, null);

            ((KpiLogger) eventSink).logKpi(chipEvent);
        }

        // The session here comes from the settings holder, not from eventSink. pinEntered is set
        // only when no request is pending. The refresh that follows relies on it to stop showing
        // the PIN retry screen for driver licenses.
        uiHandler.post(new ChipStep() {
            @Override
            public void perform() {
                // The cast requires settings.settings to be a ChipSessionController. refreshScreen
                // reads container.eventSink's session instead, so the flag changes its pass only
                // when both lead to the same session object. The refresh is posted even when a
                // request is pending and pinEntered stays as it was.
                ChipSession3 session = ((ChipSessionController) container.settings.settings).state;
                if (session.request == null) {
                    session.pinEntered = true;
                }
                refreshScreen();
            }
        });
    }

    public void onRetry() {
        // Same two steps as start and goBack: dismiss the dialog, then show the current result.
        view.dismissReadingDialog();
        showResult(container.eventSink.getSession());
    }

    // Step ordinals: 0 guidance, 1 auth info input, 2-4 reading explanations.
    public void sendChipReadEvent(ChipGuideStep step) {
        // Same gate and ordinal layout as sendChipReadStep, with driver license events: 0 guidance
        // with the session message, 1 auth input start, 2 READ1, 3 READ2, 4 READ3_START. Example:
        // ordinal 2 with HE2 and no record logs EVENT_CHIP_HE2_READ1_DRIVER_LICENSE. Any other
        // ordinal logs nothing.
        ChipSession3 session = container.eventSink.getSession();
        ChipType chipType = session.chipType;
        ChipRecord record = session.record;
        ScanEvent event = null;

        switch (step.ordinal()) {
            case 0:
                String message = session.getMessage();

                Observer2 eventSink = this.eventSink;

                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ_GUIDANCE_DRIVER_LICENSE;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ_GUIDANCE_DRIVER_LICENSE;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ_GUIDANCE_DRIVER_LICENSE;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ_GUIDANCE_DRIVER_LICENSE;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ_GUIDANCE_DRIVER_LICENSE;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, message);

                    ((KpiLogger) eventSink).logKpi(chipEvent);
                }
                break;
            case 2:
                Observer2 eventSink2 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ1_DRIVER_LICENSE;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ1_DRIVER_LICENSE;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ1_DRIVER_LICENSE;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ1_DRIVER_LICENSE;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ1_DRIVER_LICENSE;
                            break;

                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink2).logKpi(chipEvent);
                }
                break;
            case 3:
                Observer2 eventSink3 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ2_DRIVER_LICENSE;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ2_DRIVER_LICENSE;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ2_DRIVER_LICENSE;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ2_DRIVER_LICENSE;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ2_DRIVER_LICENSE;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink3).logKpi(chipEvent);
                }
                break;
            case 4:
                Observer2 eventSink4 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_READ3_DRIVER_LICENSE_START;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_READ3_DRIVER_LICENSE_START;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_READ3_DRIVER_LICENSE_START;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_READ3_DRIVER_LICENSE_START;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_READ3_DRIVER_LICENSE_START;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink4).logKpi(chipEvent);
                }
                break;
            // Ordinal 1 is matched last; its position in the switch has no effect on which event
            // it logs.
            case 1:
                Observer2 eventSink5 = this.eventSink;
                if (record == null && chipType != null) {
                    switch (chipType) {
                        case HE1:
                            event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_DRIVER_LICENSE_START;
                            break;
                        case HE2:
                            event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_DRIVER_LICENSE_START;
                            break;
                        case TO1:
                            event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_DRIVER_LICENSE_START;
                            break;
                        case CH1:
                            event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_DRIVER_LICENSE_START;
                            break;
                        case TO2:
                            event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_DRIVER_LICENSE_START;
                            break;
                    }
                }
                if (event != null) {
                    ChipEvent chipEvent222 = ErrorMapper.mapError(event, null);

                    ((KpiLogger) eventSink5).logKpi(chipEvent222);
                }
                break;
        }
    }

    public final void refreshScreen() {
        // Posts one refresh pass. The pass reads the session when it runs and shows either the PIN
        // dialog or a controller update. It then runs the stage action and the step actions,
        // updates guidance and result, and posts another pass while the session is still moving.
        // Calling this several times posts several independent passes; nothing here merges them.
        uiHandler.post(new ChipStep() {
            @Override
            public void perform() {
                ChipSession3 session = container.eventSink.getSession();

                boolean refreshScreen = false;
                boolean pinRetry = false;

                // The PIN dialog replaces the controller update only for a driver license with no
                // request, no record and a PIN input step, while pinEntered is false. Example: at
                // the PIN step with pinEntered false, showPinDialog runs; if sendPin2Event's task
                // has set pinEntered on this session, the next pass calls viewController.update
                // instead. In every other case viewController.update runs.
                if (session.request == null &&
                        session.documentType == DocumentType2.DRIVER_LICENSE &&
                        session.record == null &&
                        session.getStep() != null) {
                    refreshScreen = session.getStep().isPinInput();
                    if (refreshScreen && !session.pinEntered) {
                        pinRetry = true;
                    }
                }

                if (pinRetry == true) {
                    view.showPinDialog();
                } else {
                    container.viewController.update();
                }

                // Stage ordinals 3 and 4 show loading, 6 confirms the dialog.
                switch (session.stage.ordinal()) {
                    case 3:
                        view.showProgress();
                        // The send's outcome decides whether the verification may start.
                        ((ChipInitializer) container.hook).start();
                        break;
                    case 4:
                        view.showProgress();
                        // Each pass that reaches stage 4 subscribes a new fetch.
                        // CaptureResultCallback is given the fetcher.
                        SessionHolder5 fetcher = container.sessionHolder;
                        // The fetcher's sink is the fetch source and its primary and secondary
                        // handlers are the two runners; the sink must be a ChipRequester for the
                        // cast below.
                        ChipDataSource fetchSource = fetcher.sink;
                        ConfigEntry fetchIoRunner = fetcher.primaryHandler;
                        ConfigEntry fetchMainRunner = fetcher.secondaryHandler;
                        ((ChipRequester) fetchSource).createFetchTask(fetchIoRunner, fetchMainRunner)
                                .subscribe(new CaptureResultCallback(fetcher));
                        break;
                    // Stage 6 passes DialogResult.OK to captureCallback on every pass that sees
                    // it; a stage with no case here has no stage action.
                    case 6:
                        captureCallback.onEvent(DialogResult.OK);
                        break;
                }

                // The step actions run on the session read at the start of this pass, after the
                // stage action, and one step can trigger several of them in the same pass.
                StepInfo step = session.getStep();
                if (step != null) {
                    if (step.isSendingData()) {
                        // The presenter of container.deps' config must be a
                        // ChipReadPresenter2, or these casts throw. The refresh posted after
                        // connect runs as its own pass.
                        FlowDependencies2 connector = container.deps;
                        ChipSession3 current = ((ChipSessionController) connector.sessionHolder).state;
                        // The send is subscribed only while that state has no request and is not
                        // already CONNECTING. A pass with a record and a sending-data step posts
                        // itself again, so this check keeps the repeated passes from subscribing a
                        // second send. Each of them then only re-posts through the loop at the
                        // end.
                        if (current.request == null &&
                                current.connectionState != ConnectionState.CONNECTING) {
                            DocumentData params = connector.documentSource.bridge;
                            // The state is set to CONNECTING and the old personal data cleared
                            // before the send is subscribed. Anything that reads this session before
                            // the callback arrives sees a connection in progress and no earlier
                            // personal data.
                            current.connectionState = ConnectionState.CONNECTING;
                            current.chipAttributes = null;
                            ChipDataSource connectSource = connector.cameraSource;
                            ConfigEntry connectIoRunner = connector.faceSource;
                            ConfigEntry connectMainRunner = connector.detector;
                            ((ChipRequester) connectSource).createSendChipTask(params, connectIoRunner, connectMainRunner)
                                    .subscribe(new ResultCallback2(connector));
                            ((ChipReadPresenter2) connector.config.presenter).refreshScreen();
                        }
                    }

                    // A step that uses the camera tells captureCallback that reading has stopped,
                    // on each pass that sees it.
                    if (step.usesCamera()) {
                        captureCallback.onStopped(ChipAction.READ_CHIP, session);
                    }

                    // The first explanation step starts the view timeout with 180000 on each pass
                    // that reaches it; the getClass call throws when configHolder.config is null.
                    if (step.isFirstExplanation()) {
                        container.configHolder.config.getClass();
                        view.startTimeout(180000);
                    }

                    // The reading starts (reader info to the view) when the step starts it and the session is not yet
                    // marked finished. A session that holds a request passes null to the view.
                    if (!session.finished && step.startsChipReading()) {
                        // This reads a third session source, configHolder.config cast to
                        // ChipSessionController, and builds the ReaderInfo from its document type
                        // and pin.
                        ChipSession3 state = ((ChipSessionController) container.configHolder.config).state;
                        ReaderInfo readerInfo = null;
                        if (state.request == null) {
                            readerInfo = new ReaderInfo(state.documentType,
                                    state.pin);
                        }
                        view.onDataReady(readerInfo);
                    }
                }
                // Guidance and result are updated on every pass, after the stage and step actions,
                // so showResult runs each time a request is pending.
                updateChipGuidance(session);
                showResult(session);

                // Each repeat is a new post on uiHandler, not a nested call, so the stack does not
                // grow. With no request, a present step re-posts while it is ready (no record) or
                // waiting for a PIN (record present). A missing step re-posts in stages 1, 3 (until
                // the send's outcome is in) and 4.
                boolean retry = false;
                // Example: no request, a record present and a sending-data step give a re-post.
                // The same step with a request set stops the loop, and so does a session with no
                // step in stage 2.
                if (session.request == null) {
                    step = session.getStep();
                    if (step != null) {
                        if (session.record == null) {
                            retry = step.isTerminal();
                        } else {
                            retry = step.isSendingData();
                        }
                    } else {
                        switch (session.stage.ordinal()) {
                            case 1:
                            case 3:
                            case 4:
                                retry = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (retry) {
                    // Posts a new pass that reads the session again, rather than looping inside
                    // this one.
                    refreshScreen();
                }
            }
        });
    }

}
