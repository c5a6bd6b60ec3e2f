package app.document.capture;

/**
 * Marker interface without members; implementing it adds no behaviour.
 * Declares no members; it only marks implementing types.
 */
public interface ResultMarker {
}
