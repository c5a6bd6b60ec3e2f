package app.document.capture;

/**
 * One frame prepared for card detection: the card crop, its copy scaled for the detector, the card
 * and guide rectangles in preview coordinates, and the two scale factors between them.
 */
public class ScanData {
    public CapturedImage primaryImage;
    public CapturedImage secondaryImage;
    public IntRect sourceRect;
    public IntRect targetRect;
    public float scaleX;
    public float scaleY;
    public float confidence;
}
