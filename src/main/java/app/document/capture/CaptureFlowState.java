package app.document.capture;

/**
 * Steps of one side's camera capture: frame-height update, then toast, then picture taking and
 * processing, through to sending and end.
 */
public enum CaptureFlowState {
    START,
    UPDATE_CARD_FRAME_HEIGHT,
    WAIT_CARD_FRAME_HEIGHT_CHANGED,
    CARD_FRAME_HEIGHT_CHANGED,
    SHOW_TOAST,
    WAIT_DISMISS_TOAST,
    TOAST_DISMISSED,
    WAIT_TAKE_PICTURE,
    WAIT_CAPTURE_PROCESS,
    SUCCESS,
    SEND_IMAGE,
    END,
}
