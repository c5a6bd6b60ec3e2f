package app.document.capture;

/**
 * The parsed body of a scan response; ScanResponse keeps it.
 */
public interface ResponsePayload {
}
