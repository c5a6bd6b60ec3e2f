package app.document.capture;

/**
 * Marker of the process-wide service sets; it declares nothing.
 */
public interface ServiceProvider {
}
