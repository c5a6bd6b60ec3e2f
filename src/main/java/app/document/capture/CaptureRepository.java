package app.document.capture;

/**
 * The shared capture collaborators as the use cases receive them.
 */
public interface CaptureRepository {
}
