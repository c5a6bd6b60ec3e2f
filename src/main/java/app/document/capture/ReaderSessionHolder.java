package app.document.capture;

/**
 * Process-wide reader session of the document flow; StateCleaner drops it when the activity ends.
 */
public class ReaderSessionHolder {
    public static Object instance;
}
