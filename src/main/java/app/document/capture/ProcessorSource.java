package app.document.capture;

/**
 * Back side capture handler of the chip flow, as held by the capture dependencies.
 */
public interface ProcessorSource {
}
