package app.document.capture;

public class ComponentBundle {
    public ImageBuffers imageBuffers;
    public ImageProcessor imageProcessor;
    public SessionFlowController sessionFlow;
    public SegmentSelection segmentSelection;
    public TimeoutConfig timeoutConfig;
    public ImageCache tracker;

    /**
     * Parameter order differs from field order, so match arguments by name when calling.
     */
    public ComponentBundle(
            ImageProcessor imageProcessor,
            SegmentSelection segmentSelection,
            ImageBuffers imageBuffers,
            TimeoutConfig timeoutConfig,
            SessionFlowController sessionFlow,
            ImageCache tracker
            ) {
        this.imageProcessor = imageProcessor;
        this.segmentSelection = segmentSelection;
        this.imageBuffers = imageBuffers;
        this.timeoutConfig = timeoutConfig;
        this.sessionFlow = sessionFlow;
        this.tracker = tracker;
    }
}
