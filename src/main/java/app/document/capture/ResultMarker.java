package app.document.capture;

/**
 * Marker interface without members; implementing it adds no behaviour.
 */
public interface ResultMarker {
}
