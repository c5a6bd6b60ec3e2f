package app.document.capture;

/**
 * On COMPLETE, writes the captured images and the verification scores into the result.
 */
public class CompletionHandler {
    public final FlowStateController stateController;
    public final DataStoreHolder frameStore;
    public final FaceStateHolder verification;
    public final SessionObserver resultSink;

    public CompletionHandler(FlowStateController stateController, DataStoreHolder frameStore, FaceStateHolder verification, SessionObserver resultSink) {
        this.stateController = stateController;
        this.frameStore = frameStore;
        this.verification = verification;
        this.resultSink = resultSink;
    }
}
