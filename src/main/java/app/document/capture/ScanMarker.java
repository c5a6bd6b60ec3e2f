package app.document.capture;

/**
 * Marker interface with no methods.
 */
public interface ScanMarker {
}
