/*
 * Callback invoked with a ScanResult.
 */
package app.document.capture;

public interface ResultListener {
    void onResult(ScanResult result);
}
