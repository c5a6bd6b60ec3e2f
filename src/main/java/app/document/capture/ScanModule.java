package app.document.capture;

/**
 * Marker of the chip read dependencies; it declares nothing.
 */
public interface ScanModule {
}
