package app.document.capture;

/**
 * VerificationComponents slot 16 (the fragment's FunctionInterfaceFlowHandler(flowController,
 * repository)): the flow and event sink DocumentScanStep reads to dismiss a side's pre-start toast.
 */
public class ScanStepHandler {
    public FlowController flow;
    public Observer2 observer;

    public ScanStepHandler(FlowController flow, Observer2 observer) {
        this.flow = flow;
        this.observer = observer;
    }
}
