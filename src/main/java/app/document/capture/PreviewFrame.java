package app.document.capture;

/**
 * The preview width and the passport frame on it, in preview coordinates; the frame is null until
 * it is laid out.
 */
public class PreviewFrame {
    public final int width;
    public final IntRect cropRect;

    public PreviewFrame(int width, IntRect cropRect) {
        this.width = width;
        this.cropRect = cropRect;
    }
}
