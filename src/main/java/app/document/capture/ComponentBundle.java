/*
 * Groups the image processor, segment selection, buffers, timeout config, image cache and one
 * session object for a capture flow. The six-argument SessionFlowController constructor sets
 * sessionFlow. The ChipDelegate2 constructor delegates to it with sessionFlow null and then sets
 * session, so only one of the two is set.
 */
package app.document.capture;

public class ComponentBundle {
    public ImageBuffers imageBuffers;
    public ImageProcessor imageProcessor;
    public SessionFlowController sessionFlow;
    public SegmentSelection segmentSelection;
    public TimeoutConfig timeoutConfig;
    public ImageCache tracker;
    /**
     * Session of the card back capture, which takes the place of sessionFlow there.
     */
    public ChipDelegate2 session;

    public ComponentBundle(ImageProcessor imageProcessor, SegmentSelection segmentSelection, ImageBuffers imageBuffers, TimeoutConfig timeoutConfig, ChipDelegate2 session, ImageCache tracker) {
        // The cast selects the SessionFlowController overload. A bare null would match both
        // constructors and fail to compile as ambiguous.
        this(imageProcessor, segmentSelection, imageBuffers, timeoutConfig, (SessionFlowController) null, tracker);
        this.session = session;
    }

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
