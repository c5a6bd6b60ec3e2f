/*
 * Moves the flow state one step back through previousStep, but only when no error is set, a
 * reading step exists, it has a previous step and documentType's ordinal is 1.
 */
package app.document.capture;

import java.util.Objects;

public class ChipFlowUpdater {
    public final FlowStateHolder flow;

    public ChipFlowUpdater(FlowStateHolder flow) {
        this.flow = flow;
    }

    public void update() {
        if (this.flow.state.error != null) {
            return;
        }
        // The step is cast to ChipFlowStep2 below, so any other ChipStepState implementation fails
        // here.
        ChipStepState currentStep = this.flow.state.getReadingStep();
        if (currentStep != null) {
            ChipStepState nextStep = ((ChipFlowStep2) currentStep).previousStep();
            if (nextStep != null && this.flow.state.documentType.ordinal() == 1) {
                this.flow.state.currentStep = nextStep;
                Objects.toString(nextStep);
                this.flow.state.logger.getClass();
            }
        }
    }
}
