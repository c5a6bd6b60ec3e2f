package app.document.capture;

/**
 * Marker for the status result holder; readers cast it to ErrorResult.
 */
public interface ImageStore {
}
