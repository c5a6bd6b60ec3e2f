package app.document.capture;

/**
 * Where a scan reads from; ScanRequest keeps it.
 */
public interface ScanSource {
}
