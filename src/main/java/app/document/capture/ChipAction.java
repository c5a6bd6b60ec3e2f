package app.document.capture;

/**
 * Screens of the chip activity: reading the chip, and capturing the residence card back side.
 */
public enum ChipAction {
    READ_CHIP,
    CAPTURE
}
