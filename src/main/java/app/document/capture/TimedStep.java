package app.document.capture;

/**
 * Steps whose start time TimestampTracker keeps, to check them against the screen timeout.
 */
public enum TimedStep {
    FACE,
    DOCUMENT
}
