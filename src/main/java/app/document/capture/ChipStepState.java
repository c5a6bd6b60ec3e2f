package app.document.capture;

/**
 * One step of the chip reading flow held by FlowState; ChipFlowStep2 implements it.
 */
public interface ChipStepState {
    ChipStepState previousStep();

    ChipStepState nextStep();
}
