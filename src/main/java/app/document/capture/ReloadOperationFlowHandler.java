package app.document.capture;

/**
 * VerificationComponents slot 20: the shared flow and image buffers, as the fragment passes them.
 * Nothing reads it yet.
 */
public class ReloadOperationFlowHandler {
    public FlowController flow;
    public ImageBuffers buffers;

    public ReloadOperationFlowHandler(FlowController flow, ImageBuffers buffers) {
        this.flow = flow;
        this.buffers = buffers;
    }
}
