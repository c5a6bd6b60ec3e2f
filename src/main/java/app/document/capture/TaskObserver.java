package app.document.capture;

/**
 * Told when a capture task completes.
 */
public interface TaskObserver {

    void onComplete();
}
