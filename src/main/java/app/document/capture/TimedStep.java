package app.document.capture;

/**
 * The screens whose start time TimestampTracker keeps for the screen timeout.
 */
public enum TimedStep {
    DOCUMENT,
    FACE,
}
