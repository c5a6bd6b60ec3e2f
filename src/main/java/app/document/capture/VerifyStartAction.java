/*
 * A chip step that sets the owner's flow step to VERIFY_START; it only sets the step and calls
 * nothing else.
 */
package app.document.capture;

public class VerifyStartAction implements ChipStep {
    public final FlowHost owner;

    public VerifyStartAction(FlowHost owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        owner.flow.controller.state.step = FlowStep.VERIFY_START;
    }
}
