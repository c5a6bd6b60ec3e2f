package app.document.capture;

/**
 * How a scan is run; ScanBundle keeps it.
 */
public interface ScanMode {
}
