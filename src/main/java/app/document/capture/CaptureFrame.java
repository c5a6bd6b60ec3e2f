package app.document.capture;

/**
 * The card sides photographed in a document capture, in capture order.
 */
public enum CaptureFrame {
    FRONT,
    DIAGONAL,
    BACK,
}
