package app.document.capture;

/**
 * The MAC key of a secure-messaging session; SessionKeys keeps it.
 */
public interface MacKey {
}
