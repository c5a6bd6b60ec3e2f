package app.document.capture;

/**
 * Handle of an open card reader; CardReadContext keeps one.
 */
public interface ReaderHandle {
}
