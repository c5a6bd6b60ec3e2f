package app.document.capture;

/**
 * Marker of the chip result fetch dependencies; it declares nothing.
 */
public interface SessionComponent {
}
