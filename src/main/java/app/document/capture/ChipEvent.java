/*
 * Immutable pair of a scan event and the key-value data attached to it.
 */
package app.document.capture;

public class ChipEvent {
    public final ScanEvent event;
    public final KeyValuePair3 data;

    public ChipEvent(ScanEvent event, KeyValuePair3 data) {
        this.event = event;
        this.data = data;
    }
}
