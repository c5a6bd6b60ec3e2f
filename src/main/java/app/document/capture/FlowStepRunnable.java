/*
 * Restarts a ChipReadPresenter flow by setting the session's restarted flag before running the
 * state machine, so the machine sees the flag.
 */
package app.document.capture;

public class FlowStepRunnable implements ChipStep {
    public final ChipReadPresenter flow;

    public FlowStepRunnable(ChipReadPresenter flow) {
        this.flow = flow;
    }

    @Override
    public void perform() {
        flow.debugLog.getClass();
        this.flow.stateHub.session.state.restarted = true;
        flow.runStateMachine();
    }
}
