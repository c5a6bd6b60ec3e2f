package app.document.capture;

/**
 * Quality levels used for the capture, output and preview settings in ImageBuffers.
 */
public enum Quality {
    /**
     * Quality setting option: HIGH quality
     */
    HIGH,
    /**
     * Quality setting option: MIDDLE quality
     */
    MIDDLE,
    /**
     * Quality setting option: LOW quality
     */
    LOW
}
