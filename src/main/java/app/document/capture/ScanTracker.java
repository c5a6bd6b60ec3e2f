package app.document.capture;

/**
 * Layout measures of the passport screen: the root height, the header bottom and the frame height.
 */
public class ScanTracker extends EmptyMarker {
    public int layoutHeight;
    public int currentIndex;
    public int frameHeight;

    public void reportStep(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int buttonHeight;
}
