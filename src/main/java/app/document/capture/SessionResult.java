package app.document.capture;

/**
 * The result of one chip session; ResultHolder3 keeps it.
 */
public interface SessionResult {
}
