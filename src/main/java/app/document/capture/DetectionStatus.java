package app.document.capture;

/**
 * Outcome of checking one frame for the card.
 */
public enum DetectionStatus {
    SUCCESS,
    NOT_DETECTED,
    OUT_OF_BOUNDS,
    SMALL_SIZE,
    IS_DARK,
    HAS_HIGHLIGHT,
    IS_BLUR;

    /**
     * Only a card inside the guide and of good quality counts as found.
     */
    public boolean isCardFound() {
        return this == SUCCESS;
    }
}
