package app.document.capture;

/**
 * Owns the passport flow state (the passport twin of SessionFlowController).
 */
public class FlowController {
    public VerificationFlowState state;
    public Observer2 eventSink;

    public FlowController(Observer2 eventSink) {
        this.state = new VerificationFlowState();
        this.eventSink = eventSink;
    }
}
