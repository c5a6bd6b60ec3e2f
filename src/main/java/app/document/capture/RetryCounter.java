package app.document.capture;

/**
 * Holds an attempt count next to the RetryHandler it belongs to.
 */
public class RetryCounter {
    public int attempts;
    public RetryHandler tracker;

    public RetryCounter(RetryHandler tracker) {
        this.tracker = tracker;
    }
}
