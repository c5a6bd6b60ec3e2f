package app.document.capture;

/**
 * Declares no methods and is used purely as a type.
 */
public interface CaptureMarker {
}
