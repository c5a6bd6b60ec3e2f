package app.document.capture;

/**
 * Marker interface with no methods.
 * Declares no members; it only marks implementing types.
 * Marker interface with no members; implementing it adds no behavior.
 */
public interface ScanMarker {
}
