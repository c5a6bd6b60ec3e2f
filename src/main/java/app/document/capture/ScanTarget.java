package app.document.capture;

/**
 * What a scan reads; ScanRequest keeps it.
 */
public interface ScanTarget {
}
