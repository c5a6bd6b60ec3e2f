package app.document.capture;

/**
 * Debug log of the face flow; ObserverBinding keeps one.
 */
public interface DebugLogger {
}
