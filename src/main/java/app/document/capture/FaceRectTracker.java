package app.document.capture;

/**
 * Detects the face on each scaled frame and maps it to preview coordinates.
 */
public class FaceRectTracker {
    public final FlowStateController stateController;
    public final DataStoreHolder frameStore;
    public final FaceFrameAnalyzer analyzer;

    public FaceRectTracker(FlowStateController stateController, DataStoreHolder frameStore, FaceFrameAnalyzer analyzer) {
        this.stateController = stateController;
        this.frameStore = frameStore;
        this.analyzer = analyzer;
    }
}
