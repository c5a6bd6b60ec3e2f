package app.document.capture;

/**
 * Marker interface with no members; implementing it adds no behavior.
 */
public interface ScanMarker {
}
