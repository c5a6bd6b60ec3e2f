package app.document.capture;

/**
 * Wraps a StatusHandler in a mutable field.
 */
public class ChipDelegate {
    public StatusHandler delegate;

    public ChipDelegate(StatusHandler delegate) {
        this.delegate = delegate;
    }
}
