package app.document.capture;

/**
 * Marker interface with no methods; ImageCaptureRunner implements it.
 */
public interface ProcessMarker {
}
