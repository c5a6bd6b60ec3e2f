package app.document.capture;

/**
 * VerificationComponents slot 19 for the passport screen: the shared flow at its end.
 */
public class WrapUpFlowHandler {
    public final FlowController flowController;

    public WrapUpFlowHandler(FlowController flowController) {
        this.flowController = flowController;
    }
}
