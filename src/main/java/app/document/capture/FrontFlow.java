package app.document.capture;

/**
 * The front step: checks the face position and keeps the front image once it is right.
 */
public class FrontFlow {
    public final FlowStateController stateController;
    public final DataStoreHolder frameStore;
    public final FaceFrameAnalyzer analyzer;
    public final StepNotifier completionListener;

    public FrontFlow(FlowStateController stateController, DataStoreHolder frameStore, FaceFrameAnalyzer analyzer, StepNotifier completionListener) {
        this.stateController = stateController;
        this.frameStore = frameStore;
        this.analyzer = analyzer;
        this.completionListener = completionListener;
    }
}
