package app.document.capture;

/**
 * A counter shared by the flash steps: RetryTracker advances it, FlashFlow reads it.
 */
public class RetryCount {
    public int value;
}
