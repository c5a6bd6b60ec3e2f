package app.document.capture;

/**
 * Declares no members; implementing it adds nothing beyond the type.
 */
public interface ServiceMarker {
}
