package app.document.capture;

public class FlowUpdater {
    public final ChipDelegate2 delegate;

    public FlowUpdater( ChipDelegate2 delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Advances the current flow step or, when its condition holds, the stage of the session.
     */
    public void update() {

        // delegate must be a ChipSessionController.
        ChipSession3 state = ((ChipSessionController) delegate).state;
        ChipResult pendingResult = state.pendingResult;
        // A pending result blocks all progress. Nothing changes until it is cleared, so the null
        // check that follows always holds.
        if (pendingResult != null) {
            return;
        }

        if (pendingResult == null) {
            boolean advanceStage = false;
            int stageOrdinal = state.stage.ordinal();
            // Rules by stage ordinal: 0 advances once initReady is set, 5 once endPending, and 3
            // once verifyPending. 2 walks the flow steps and advances only when the step is END.
            // Any other ordinal advances unconditionally.
            if (stageOrdinal != 0) {
                if (stageOrdinal != 5) {
                    if (stageOrdinal != 2) {
                        if (stageOrdinal != 3 || state.verifyPending) {
                            advanceStage = true;
                        }
                    } else if (!state.getCurrentStep().isEnd()) {
                        FlowStep currentStep = state.getCurrentStep();
                        if (currentStep != null) {
                            // readPhase decides which field receives the next step: 0 sets
                            // guideStep, 1 sets pinStep, and 2 sets pendingStep or explainStep.
                            int phaseOrdinal = state.readPhase.ordinal();
                            if (phaseOrdinal != 0) {
                                if (phaseOrdinal != 1) {
                                    if (phaseOrdinal == 2) {
                                        ChipRecord chipRecord = state.chipRecord;
                                        // With a complete chip record, the next step goes to
                                        // pendingStep.
                                        if (chipRecord != null && chipRecord.complete) {
                                            // The send step moves on only once skipWait is set;
                                            // the same rule repeats in each branch below.
                                            if (currentStep.isSendStep()) {
                                                if (state.skipWait) {
                                                    state.pendingStep = currentStep.next();
                                                }
                                            } else {
                                                state.pendingStep = currentStep.next();
                                            }
                                        } else {
                                            // During capture, reader ordinals 7, 8 and 10 hold
                                            // everything. Ordinal 12 also moves explainStep
                                            // forward, and every other ordinal just advances the
                                            // reader.
                                            if (state.explainStep == CaptureFlowStep.CAPTURE_DURING) {
                                                int readerOrdinal = state.reader.state.ordinal();
                                                if (readerOrdinal != 7 && readerOrdinal != 8 && readerOrdinal != 10) {
                                                    if (readerOrdinal == 12) {
                                                        state.explainStep = currentStep.next();
                                                    }
                                                    state.reader.advance();
                                                }
                                            } else if (currentStep.isSendStep()) {
                                                if (state.skipWait) {
                                                    state.explainStep = currentStep.next();
                                                }
                                            } else {
                                                state.explainStep = currentStep.next();
                                            }
                                        }
                                    }
                                } else {
                                    if (currentStep.isSendStep()) {
                                        if (state.skipWait) {
                                            state.pinStep = currentStep.next();
                                        }
                                    } else {
                                        state.pinStep = currentStep.next();
                                    }
                                }
                            } else {
                                if (currentStep.isSendStep()) {
                                    if (state.skipWait) {
                                        state.guideStep = currentStep.next();
                                    }
                                } else {
                                    state.guideStep = currentStep.next();
                                }
                            }
                        }
                    } else {
                        advanceStage = true;
                    }
                } else if (state.endPending) {
                    advanceStage = true;
                }
            } else if (state.initReady) {
                advanceStage = true;
            }

            if (advanceStage) {
                ChipSessionStage stage = state.stage;
                ChipSessionStage nextStage;
                // Each stage moves one stage forward. Ordinals above 6 have no successor and
                // throw.
                switch (stage.ordinal()) {
                    case 0:
                        nextStage = ChipSessionStage.INIT_END;
                        break;
                    case 1:
                        nextStage = ChipSessionStage.CHIP_READING;
                        break;
                    case 2:
                        nextStage = ChipSessionStage.CHECK_SEND_STATUS_WAIT;
                        break;
                    case 3:
                        nextStage = ChipSessionStage.VERIFY_START;
                        break;
                    case 4:
                        nextStage = ChipSessionStage.VERIFY_WAIT;
                        break;
                    case 5:
                        nextStage = ChipSessionStage.END;
                        break;
                    case 6:
                        nextStage = ChipSessionStage.NOP;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + stage);
                }
                state.stage = nextStage;
            }
        }
    }
}
