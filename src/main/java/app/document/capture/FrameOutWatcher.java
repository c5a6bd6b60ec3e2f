/*
 * Bundles the flow state controller, frame store and analyzer given at construction with a mutable
 * miss counter.
 */
package app.document.capture;

/**
 * Counts consecutive facial muscle frames without a face.
 */
public class FrameOutWatcher {
    public final FlowStateController stateController;
    public final DataStoreHolder frameStore;
    public final FaceFrameAnalyzer analyzer;
    /**
     * Starts at zero for each new watcher and is public, so callers read and reset it directly.
     */
    public int missCount = 0;

    public FrameOutWatcher(FlowStateController stateController, DataStoreHolder frameStore, FaceFrameAnalyzer analyzer) {
        this.stateController = stateController;
        this.frameStore = frameStore;
        this.analyzer = analyzer;
    }
}
