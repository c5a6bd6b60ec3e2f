/*
 * Pairs a scan state with a status handler; both fields can be reassigned.
 */
package app.document.capture;

public class ChipPair {
    public ScanState source;
    public StatusHandler handler;

    public ChipPair(ScanState source, StatusHandler handler) {
        this.source = source;
        this.handler = handler;
    }
}
