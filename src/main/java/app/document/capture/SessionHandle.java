package app.document.capture;

/**
 * Handle of one chip session; ChipSession2 keeps one.
 */
public interface SessionHandle {
}
