package app.document.capture;

/**
 * VerificationComponents slot 1 for the passport screen: the shared flow, its captured pages and
 * the screen timer that the fragment resets on each visit.
 */
public class ImageWriteManager {
    public final FlowController flowController;
    public final EmptyMarker clock;
    public final TimestampTracker timeTracker;
    public Object imageList = new CapturedImageList();

    public ImageWriteManager(FlowController flowController, EmptyMarker clock, TimestampTracker timeTracker) {
        this.flowController = flowController;
        this.clock = clock;
        this.timeTracker = timeTracker;
    }
}
