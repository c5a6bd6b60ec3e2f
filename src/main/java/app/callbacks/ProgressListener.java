/*
 * Callback for showing or hiding a loading indicator and signalling completion.
 */
package app.callbacks;

public interface ProgressListener {
    void onLoadingChanged(boolean isVisible);
    void onComplete();
}
