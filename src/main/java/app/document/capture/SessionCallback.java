package app.document.capture;

/**
 * Callback of a chip reading session; CallbackHolder keeps one.
 */
public interface SessionCallback {
}
