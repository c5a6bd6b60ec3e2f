package app.document.capture;

/**
 * Outcome of a recorded face session step.
 */
public enum ResultStatus {
    SUCCESS,
    PRESS_BACK_BUTTON,
    PRESS_HOME_BUTTON,
    FAILURE
}
