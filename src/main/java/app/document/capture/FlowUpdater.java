/*
 * Runs one tick of the chip-reading session. update() reads the ChipSession3 held by the delegate
 * and either moves the current StepInfo forward or advances the session's ChipReadPhase by exactly
 * one stage. Nothing changes while an outcome is recorded. The stage ordinal picks the rule: stage
 * 0 waits for initReady, stage 5 for endPending and stage 3 for verifyPending. Stage 2 steps
 * through the flow and leaves only once the step is END, while any other stage advances on every
 * call. All changes are written straight into the shared session state, so progress depends on
 * update() being called repeatedly.
 */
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

        // The cast throws ClassCastException if the delegate is any ChipDelegate2 other than a
        // ChipSessionController.
        ChipSession3 state = ((ChipSessionController) delegate).state;
        ChipOutcome pendingResult = state.outcome;
        // An outcome that is already recorded freezes both the step and the stage; past this
        // return, the null check below is always true.
        if (pendingResult != null) {
            return;
        }

        if (pendingResult == null) {
            boolean advanceStage = false;
            int stageOrdinal = state.stage.ordinal();
            // Stage ordinals: 0 waits for initReady, 5 waits for endPending, 2 runs the step flow
            // and 3 waits for verifyPending. Every other ordinal is flagged to advance on each
            // call, and ordinals above 6 then reach the throw below.
            if (stageOrdinal != 0) {
                if (stageOrdinal != 5) {
                    if (stageOrdinal != 2) {
                        // For stage 3 the stage moves only while verifyPending is true; any other
                        // stage that reaches here always moves.
                        if (stageOrdinal != 3 || state.verifyPending) {
                            advanceStage = true;
                        }
                    } else if (!state.getStep().isEnd()) {
                        // In stage 2 the step is moved only while it is not END; once it is END,
                        // the else further down advances the stage instead.
                        StepInfo currentStep = state.getStep();
                        if (currentStep != null) {
                            // The document type decides how the step moves on: 0 is the driver
                            // license, 1 the my number card and 2 the residence card.
                            int phaseOrdinal = state.documentType.ordinal();
                            // Document types 0 and 1 follow the same rule, and any ordinal above 2
                            // leaves the step unchanged on this call.
                            if (phaseOrdinal != 0) {
                                if (phaseOrdinal != 1) {
                                    if (phaseOrdinal == 2) {
                                        ChipRecord chipRecord = state.record;
                                        // With a chip record read on this device, the step
                                        // simply moves on.
                                        if (chipRecord != null && chipRecord.fromDevice) {
                                            // The send step (the last explanation) moves on only once skipWait is set;
                                            // the same rule repeats in each branch below.
                                            if (currentStep.isLastExplanation()) {
                                                if (state.skipWait) {
                                                    state.step = currentStep.next();
                                                }
                                            } else {
                                                state.step = currentStep.next();
                                            }
                                        } else {
                                            // During capture, reader ordinals 7, 8 and 10 hold
                                            // everything. Ordinal 12 also moves the step
                                            // forward, and every other ordinal just advances the
                                            // detection.
                                            if (state.step == ResidenceCardStep.CAPTURE_DURING) {
                                                int readerOrdinal = state.detection.state.ordinal();
                                                if (readerOrdinal != 7 && readerOrdinal != 8 && readerOrdinal != 10) {
                                                    if (readerOrdinal == 12) {
                                                        state.step = currentStep.next();
                                                    }
                                                    // start() runs for every ordinal that is not held,
                                                    // including 12 after the step has moved.
                                                    state.detection.start();
                                                }
                                            } else if (currentStep.isLastExplanation()) {
                                                if (state.skipWait) {
                                                    state.step = currentStep.next();
                                                }
                                            } else {
                                                state.step = currentStep.next();
                                            }
                                        }
                                    }
                                } else {
                                    if (currentStep.isLastExplanation()) {
                                        if (state.skipWait) {
                                            state.step = currentStep.next();
                                        }
                                    } else {
                                        state.step = currentStep.next();
                                    }
                                }
                            } else {
                                if (currentStep.isLastExplanation()) {
                                    if (state.skipWait) {
                                        state.step = currentStep.next();
                                    }
                                } else {
                                    state.step = currentStep.next();
                                }
                            }
                        }
                    } else {
                        // The step has reached END, so the session leaves stage 2 on this call.
                        advanceStage = true;
                    }
                } else if (state.endPending) {
                    advanceStage = true;
                }
            } else if (state.initReady) {
                // Stage 0 moves to INIT_END only after initReady is set.
                advanceStage = true;
            }

            // Example: in stage 3 with verifyPending true, ordinal 3 maps to VERIFY_START; on the
            // next call ordinal 4 is not tested, so it moves on to VERIFY_WAIT unconditionally.
            if (advanceStage) {
                ChipReadPhase stage = state.stage;
                ChipReadPhase nextStage;
                switch (stage.ordinal()) {
                    case 0:
                        nextStage = ChipReadPhase.INIT_END;
                        break;
                    case 1:
                        nextStage = ChipReadPhase.CHIP_READING;
                        break;
                    case 2:
                        nextStage = ChipReadPhase.CHECK_SEND_STATUS_WAIT;
                        break;
                    case 3:
                        nextStage = ChipReadPhase.VERIFY_START;
                        break;
                    case 4:
                        nextStage = ChipReadPhase.VERIFY_WAIT;
                        break;
                    case 5:
                        nextStage = ChipReadPhase.END;
                        break;
                    case 6:
                        nextStage = ChipReadPhase.NOP;
                        break;
                    default:
                        // Only ordinals 7 and above reach this, and the branch above always flags
                        // those to advance.
                        throw new IllegalStateException("Unexpected value: " + stage);
                }
                // Each call moves at most one stage, so reaching END takes one call per stage.
                state.stage = nextStage;
            }
        }
    }
}
