package app.document.capture;

/**
 * Marker interface with no members; implementing it adds no behaviour.
 */
public interface ResultMarker2 {
}
