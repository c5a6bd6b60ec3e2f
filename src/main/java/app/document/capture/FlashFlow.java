/*
 * Holds the collaborators of the flash step. The constructor stores them unchecked, and
 * stateController, frameStore and analyzer have the same types FaceRectTracker receives.
 */
package app.document.capture;

/**
 * The flash step: checks the face position, then keeps one image for each flash colour.
 */
public class FlashFlow {
    public final FlowStateController stateController;
    public final DataStoreHolder frameStore;
    public final FaceFrameAnalyzer analyzer;
    public final RetryCount frameCounter;
    public final ImageProcessor resizer;
    public final RetryCounter colorSource;
    public final StepNotifier completionListener;

    /**
     * Arguments follow field order. The RetryCount goes to frameCounter and the RetryCounter to
     * colorSource.
     */
    public FlashFlow(FlowStateController stateController, DataStoreHolder frameStore, FaceFrameAnalyzer analyzer, RetryCount frameCounter, ImageProcessor resizer, RetryCounter colorSource, StepNotifier completionListener) {
        this.stateController = stateController;
        this.frameStore = frameStore;
        this.analyzer = analyzer;
        this.frameCounter = frameCounter;
        this.resizer = resizer;
        this.colorSource = colorSource;
        this.completionListener = completionListener;
    }
}
