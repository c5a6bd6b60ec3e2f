package app.document.capture;

/**
 * A scan result as ResultListener receives it.
 */
public interface ScanResult {
}
