package app.document.capture;

/**
 * Reacts to a screen event (a toast gone, a layout change) by moving the capture state on.
 */
public interface DispatchListener {
    void dispatch();
}
