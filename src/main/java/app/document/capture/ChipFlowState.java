package app.document.capture;

/**
 * Steps of a chip-side capture: like the camera steps, but with card off, on and stable in place
 * of picture taking.
 */
public enum ChipFlowState {
    START,
    UPDATE_CARD_FRAME_HEIGHT,
    WAIT_CARD_FRAME_HEIGHT_CHANGED,
    CARD_FRAME_HEIGHT_CHANGED,
    SHOW_TOAST,
    WAIT_DISMISS_TOAST,
    TOAST_DISMISSED,
    CARD_OFF,
    CARD_ON,
    CARD_STABLE,
    SUCCESS,
    SEND_IMAGE,
    END,
}
