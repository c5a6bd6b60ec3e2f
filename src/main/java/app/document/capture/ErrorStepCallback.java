/*
 * Receives a step failure together with the retry count at the moment it failed.
 */
package app.document.capture;

public interface ErrorStepCallback {
    void onError(Throwable t, int retryCount);
}
