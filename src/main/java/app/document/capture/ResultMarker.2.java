package app.document.capture;

/**
 * Declares no members; it only marks implementing types.
 */
public interface ResultMarker {
}
