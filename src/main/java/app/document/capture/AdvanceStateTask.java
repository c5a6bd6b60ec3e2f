package app.document.capture;

public class AdvanceStateTask implements ChipStep {
    public final DocumentScanPresenter owner;
    public AdvanceStateTask(DocumentScanPresenter owner) {
        this.owner = owner;
    }

    /**
     * Moves only the side in progress, and only from awaiting capture, to WAIT_CAPTURE_PROCESS;
     * every other state is left as it is.
     */
    @Override
    public void perform() {
        FlowHolder holder = (FlowHolder) owner.stateStore.holder;
        VerificationFlowState state = holder.flowController.state;
        switch (state.flowState) {
            case FRONT_PROGRESS: {
                if (state.frontProgress.isAwaitingCapture()) {
                    holder.flowController.state.frontProgress.state = CaptureWaitState.WAIT_CAPTURE_PROCESS;
                }
            } break;
            case DIAGONAL_PROGRESS: {
                if (state.diagonalProgress.isAwaitingCapture()) {
                    holder.flowController.state.diagonalProgress.state = CaptureWaitState.WAIT_CAPTURE_PROCESS;
                }
            } break;
            case BACK_PROGRESS: {
                if (state.backProgress.isAwaitingCapture()) {
                    holder.flowController.state.backProgress.state = CaptureWaitState.WAIT_CAPTURE_PROCESS;
                }
            } break;
        }

        // Renders in every case, even when no state changed.
        owner.renderState(owner.stateStore.flowHolder.flowController.state);
    }
}
