package app.document.capture;

/**
 * Marker of the chip send dependencies; it declares nothing.
 */
public interface FlowModule {
}
