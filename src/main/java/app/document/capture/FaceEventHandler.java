/*
 * Turns face capture progress into KPI events. handleFaceEvent reads the state machine's phase and
 * current step, then logs a start, guide-start or first-detection event. Each first-detection
 * event is logged once per run using a pending flag on the state machine. The flag is set when the
 * phase's start step is seen and cleared once its detection event is logged.
 */
package app.document.capture;

public class FaceEventHandler implements ChipStateMarker
{
    public FlowStateController analytics;
    public Observer2 logger;

    public FaceEventHandler(final FlowStateController analytics, final Observer2 logger) {
        this.analytics = analytics;
        this.logger = logger;
    }

    /**
     * Phase ordinal decides the step type. Ordinal 2 uses VerifyFlow, 3 uses FaceFlowStep and 4
     * uses CaptureStep. Ordinal 5 logs face verification start, 7 logs interface success, and any
     * other phase logs nothing. currentStep() must return the step type that matches the phase.
     */
    public final void handleFaceEvent(final CaptureStateMachine stateMachine) {
        final CapturePhase phase = stateMachine.phase;
        final StepState activeStep = stateMachine.currentStep();
        final int ordinal = phase.ordinal();
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal == 7) {
                            final Observer2 logger = this.logger;
                            final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FUNCTION_INTERFACE_SUCCESS, null);
                            ((KpiLogger)logger).logKpi(chipEvent);
                        }
                    }
                    else {
                        final Observer2 logger = this.logger;
                        final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_VERIFICATION_START, null);
                        ((KpiLogger)logger).logKpi(chipEvent);
                    }
                }
                else {
                    // Flash phase: step 0 logs the start event and arms the flag, step 2 logs
                    // guide start, and step 4 logs first detection only while the flag is armed.
                    final int stepOrdinal = ((CaptureStep)activeStep).ordinal();
                    if (stepOrdinal != 0) {
                        if (stepOrdinal != 2) {
                            // Clearing the flag means later frames in the same step add no events
                            // until step 0 arms it again.
                            if (stepOrdinal == 4 && stateMachine.flashFirstDetectionPending) {
                                stateMachine.flashFirstDetectionPending = false;
                                final Observer2 logger = this.logger;
                                final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FLASH_APPROACH_FIRST_DETECTION, null);
                                ((KpiLogger)logger).logKpi(chipEvent);
                            }
                        }
                        else {
                            final Observer2 logger = this.logger;
                            final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FLASH_APPROACH_GUIDE_START, null);
                            ((KpiLogger)logger).logKpi(chipEvent);
                        }
                    }
                    else {
                        stateMachine.flashFirstDetectionPending = true;
                        final Observer2 logger = this.logger;
                        final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FLASH_APPROACH_START, null);
                        ((KpiLogger)logger).logKpi(chipEvent);
                    }
                }
            }
            else {
                // Muscle phase: START (0) arms the flag, SHOW_TOAST (1) logs guide start, and
                // FACE_FRAME_ON (3) logs first detection once. For example, START followed by ten
                // FACE_FRAME_ON frames gives one detection event.
                final int stepOrdinal = ((FaceFlowStep)activeStep).ordinal();
                if (stepOrdinal != 0) {
                    if (stepOrdinal != 1) {
                        if (stepOrdinal == 3 && stateMachine.muscleFirstDetectionPending) {
                            stateMachine.muscleFirstDetectionPending = false;
                            final Observer2 logger = this.logger;
                            final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_MUSCLE_FIRST_DETECTION, null);
                            ((KpiLogger)logger).logKpi(chipEvent);
                        }
                    }
                    else {
                        final Observer2 logger = this.logger;
                        final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_MUSCLE_GUIDE_START, null);
                        ((KpiLogger)logger).logKpi(chipEvent);
                    }
                }
                else {
                    stateMachine.muscleFirstDetectionPending = true;
                    final Observer2 logger = this.logger;
                    final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_MUSCLE_START, null);
                    ((KpiLogger)logger).logKpi(chipEvent);
                }
            }
        }
        else {
            // Front phase follows the same pattern with VerifyFlow ordinals 0, 1 and 3.
            final int stepOrdinal = ((VerifyFlow)activeStep).ordinal();
            if (stepOrdinal != 0) {
                if (stepOrdinal != 1) {
                    if (stepOrdinal == 3 && stateMachine.frontFirstDetectionPending) {
                        stateMachine.frontFirstDetectionPending = false;
                        final Observer2 logger = this.logger;
                        final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FRONT_FIRST_DETECTION, null);
                        ((KpiLogger)logger).logKpi(chipEvent);
                    }
                }
                else {
                    final Observer2 logger = this.logger;
                    final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FRONT_GUIDE_START, null);
                    ((KpiLogger)logger).logKpi(chipEvent);
                }
            }
            else {
                stateMachine.frontFirstDetectionPending = true;
                final Observer2 logger = this.logger;
                final ChipEvent chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FRONT_START, null);
                ((KpiLogger)logger).logKpi(chipEvent);
            }
        }
    }
}
