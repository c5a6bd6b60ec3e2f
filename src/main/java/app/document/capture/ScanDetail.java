package app.document.capture;

/**
 * Second half of a scan result pair.
 */
public interface ScanDetail {
}
