package app.document.capture;

/**
 * Converts each camera frame and keeps it, with its scaled copy, in the frame store.
 */
public class FrameHolder {
    public final FlowStateController stateController;
    public final ImageProcessor converter;
    public final DataStoreHolder frameStore;

    public FrameHolder(FlowStateController stateController, ImageProcessor converter, DataStoreHolder frameStore) {
        this.stateController = stateController;
        this.converter = converter;
        this.frameStore = frameStore;
    }
}
