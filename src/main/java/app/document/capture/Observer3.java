package app.document.capture;

/**
 * Completion callback: exactly one of onComplete and onError is expected per subscription.
 */
public interface Observer3 {
    void onComplete();

    void onError(Throwable error);
}
