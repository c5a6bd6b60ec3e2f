/*
 * Moves the active card-capture side to WAIT_CAPTURE_PROCESS once its progress has started, then
 * re-renders the presenter from the session state.
 */
package app.document.capture;

public class AdvanceStateTask implements ChipStep {
    public final DocumentScanPresenter owner;
    public AdvanceStateTask(DocumentScanPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        SessionHolder2 holder = owner.stateStore.clock;
        VerificationFlowState state = holder.session.state;
        // Only the three card-capture phases change state; for any other phase, or for a side not
        // yet started, nothing is written but the render below still runs.
        switch (state.phase) {
            case CARD_CAPTURE_FIRST: {
                if (state.firstProgress.isStarted()) {
                    holder.session.state.firstProgress.side = CaptureFlowState.WAIT_CAPTURE_PROCESS;
                }
            } break;
            case CARD_CAPTURE_SECOND: {
                if (state.secondProgress.isStarted()) {
                    holder.session.state.secondProgress.side = CaptureFlowState.WAIT_CAPTURE_PROCESS;
                }
            } break;
            case CARD_CAPTURE_THIRD: {
                if (state.thirdProgress.isStarted()) {
                    holder.session.state.thirdProgress.side = CaptureFlowState.WAIT_CAPTURE_PROCESS;
                }
            } break;
        }

        // Re-reads the state through the store, so the render sees the write made above.
        owner.renderState(owner.stateStore.clock.session.state);
    }
}
