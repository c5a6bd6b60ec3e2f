package app.document.capture;

/**
 * The card box the detector found in the last frame.
 */
public class FrameSource {
    public FrameGeometry latest;

    public FrameGeometry current() {
        return latest != null ? latest : new FrameGeometry(0, 0, 0, 0, 0, 0, 0, 0);
    }
}
