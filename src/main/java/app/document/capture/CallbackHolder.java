/*
 * Keeps one SessionCallback, fixed at construction, for code that reads it later.
 */
package app.document.capture;

public class CallbackHolder {
    public final SessionCallback callback;

    public CallbackHolder(SessionCallback callback) {
        this.callback = callback;
    }
}
