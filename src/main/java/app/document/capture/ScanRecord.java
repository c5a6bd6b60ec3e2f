package app.document.capture;

/**
 * First half of a scan result pair.
 */
public interface ScanRecord {
}
