package app.document.capture;

/**
 * Layout of the capture screen at one moment: the card rectangle, the guide rectangle and the
 * preview width, all in preview pixels.
 */
public class Segment {
    public final IntRect cardRect;
    public final IntRect guideRect;
    public final int previewWidth;

    public Segment(IntRect cardRect, IntRect guideRect, int previewWidth) {
        this.cardRect = cardRect;
        this.guideRect = guideRect;
        this.previewWidth = previewWidth;
    }
}
