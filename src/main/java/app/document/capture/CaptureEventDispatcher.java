/*
 * Advances the card-capture state when a side's progress completes or its frame height changes,
 * and logs the matching KPI events. dispatch reads the current flow state from stateHolder, acts
 * only on the front, diagonal and back phases, and writes the new progress state back through
 * stateHolder. Logging goes through eventSink cast to KpiLogger and timing through viewController
 * cast to TimerTracker, so both must be those types or dispatch throws ClassCastException.
 */
package app.document.capture;

/**
 * event -> state machine -> physical apparatus
 */
public class CaptureEventDispatcher implements DispatchListener {

    /**
     * Public and not final; dispatch reads its state afresh on each call.
     */
    public SessionFlowController stateHolder;
    /**
     * Only its getDelayMs value is used, as the delay in the front-side CV event.
     */
    public TimeoutConfig logger;
    /**
     * Used only as a TimerTracker, for markPre and the two elapsed readings.
     */
    public ProcessingStep viewController;
    /**
     * Final, unlike the other three fields; every KPI call casts it to KpiLogger.
     */
    public final Observer2 eventSink;

    public CaptureEventDispatcher(SessionFlowController stateHolder, TimeoutConfig logger,  ProcessingStep viewController, Observer2 eventSink) {
        this.stateHolder = stateHolder;
        this.logger = logger;
        this.viewController = viewController;
        this.eventSink = eventSink;
    }

    @Override
    public void dispatch() {
        // Read once per dispatch; documentType may be null, which skips KPI and CV logging but
        // still updates the progress state and calls markPre.
        VerificationFlowState2 processingState = stateHolder.state;
        DocumentType2 documentType = processingState.documentType;
        // Phases other than front, diagonal and back leave the state unchanged.
        switch (processingState.flowState) {
            case CARD_CAPTURE_FRONT: {
                // Completion wins over a height change; a side that is both completed and
                // height-changed is only marked TOAST_DISMISSED.
                if (processingState.frontProgress.isCompleted()) {
                    stateHolder.state.frontProgress.state = ChipFlowState.TOAST_DISMISSED;

                    // One pre-start KPI per listed document type; a type with no case logs
                    // nothing.
                    if (documentType != null) {
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                ((KpiLogger) eventSink).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PRE_START_DRIVER_LICENSE, null));
                                break;
                            case MY_NUMBER_CARD:
                                ((KpiLogger) eventSink).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PRE_START_MY_NUMBER_CARD, null));
                                break;
                            case RESIDENCE_CARD:
                                ((KpiLogger) eventSink).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PRE_START_RESIDENCE_CARD, null));
                                break;
                            case DRIVING_HISTORY_CARD:
                                ((KpiLogger) eventSink).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PRE_START_DRIVING_HISTORY_CARD, null));
                                break;
                        }
                    }

                    ((TimerTracker) viewController).markPre();
                    // markPre has just run, after the KPI and before the timing values below are
                    // read. Residence cards get no code, so they produce no CV pre-start event;
                    // driver licence, My Number and driving history cards map to their
                    // DocumentCode.
                    DocumentCode authenticateDocumentCode = null;
                    if (documentType != null) switch (documentType) {
                        case DRIVER_LICENSE: {
                            authenticateDocumentCode = DocumentCode.DRIVER_LICENSE;
                        } break;
                        case MY_NUMBER_CARD: {
                            authenticateDocumentCode = DocumentCode.MY_NUMBER_CARD;
                        } break;
                        case RESIDENCE_CARD: {
                        } break;
                        case DRIVING_HISTORY_CARD: {
                            authenticateDocumentCode = DocumentCode.DRIVING_HISTORY_CARD;
                        } break;
                    }

                    // Built only on the front side; the diagonal and back sides log no CV event.
                    if (authenticateDocumentCode != null) {
                        // The event carries wall-clock time, the two elapsed values from the
                        // timer, the logger delay narrowed to int (a long above Integer.MAX_VALUE
                        // would wrap), and the numeric document code.
                        final HeaderBodyPair<CvEvent, ProcessingTiming> event = new HeaderBodyPair<>(
                                CvEvent.EVENT_CV_PRE_START,
                                new ProcessingTiming(
                                        System.currentTimeMillis(),
                                        ((TimerTracker) viewController).elapsedSinceStart(),
                                        ((TimerTracker) viewController).elapsedInPhase(),
                                        (int) logger.getDelayMs(),
                                        authenticateDocumentCode.code
                                )
                        );
                        ((KpiLogger) eventSink).logCvHighKpi(event);
                    }

                } else if (processingState.frontProgress.hasHeightChanged()) {
                    // A frame height change is recorded without any KPI or timer call; the
                    // diagonal and back sides do the same.
                    stateHolder.state.frontProgress.state = ChipFlowState.CARD_FRAME_HEIGHT_CHANGED;
                }
                break;
            }

            case CARD_CAPTURE_DIAGONAL: {
                // Unlike the front side, markPre runs before the state change and the KPI.
                if (processingState.diagonalProgress.isCompleted()) {
                    ((TimerTracker) viewController).markPre();
                    stateHolder.state.diagonalProgress.state = ChipFlowState.TOAST_DISMISSED;

                    if (documentType != null) {
                        // All four document types have a diagonal pre-start KPI.
                        switch (documentType) {
                            case DRIVER_LICENSE: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                            ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_PRE_START_DRIVER_LICENSE,
                                            null)
                                );
                            } break;
                            case MY_NUMBER_CARD: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                            ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_PRE_START_MY_NUMBER_CARD,
                                            null)
                                );
                            } break;
                            case RESIDENCE_CARD: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                            ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_PRE_START_RESIDENCE_CARD,
                                            null)
                                );
                            } break;
                            case DRIVING_HISTORY_CARD: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                            ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_PRE_START_DRIVING_HISTORY_CARD,
                                            null)
                                );
                            } break;
                        }
                    }

                } else if (processingState.diagonalProgress.hasHeightChanged()) {
                    stateHolder.state.diagonalProgress.state = ChipFlowState.CARD_FRAME_HEIGHT_CHANGED;
                }
                break;
            }

            case CARD_CAPTURE_BACK: {
                if (processingState.backProgress.isCompleted()) {
                    ((TimerTracker) viewController).markPre();
                    // State is set after markPre and before the KPI, in the same order as the
                    // diagonal side.
                    stateHolder.state.backProgress.state = ChipFlowState.TOAST_DISMISSED;

                    if (documentType != null) {
                        // MY_NUMBER_CARD has no case here, so completing the back side of that
                        // type logs no KPI.
                        switch (documentType) {
                            case DRIVER_LICENSE: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                        ScanEvent.EVENT_DOCUMENT_BACK_SIDE_PRE_START_DRIVER_LICENSE,
                                        null)
                                );
                            } break;
                            case RESIDENCE_CARD: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                        ScanEvent.EVENT_DOCUMENT_BACK_SIDE_PRE_START_RESIDENCE_CARD,
                                        null)
                                );
                            } break;
                            case DRIVING_HISTORY_CARD: {
                                ((KpiLogger) eventSink).logKpi(
                                    ErrorMapper.mapError(
                                        ScanEvent.EVENT_DOCUMENT_BACK_SIDE_PRE_START_DRIVING_HISTORY_CARD,
                                        null)
                                );
                            }
                        }

                    }
                } else if (processingState.backProgress.hasHeightChanged()) {
                    stateHolder.state.backProgress.state = ChipFlowState.CARD_FRAME_HEIGHT_CHANGED;
                }
                break;
            }
        }
    }
}
