package app.document.capture;

/**
 * Immutable pairing of a scan event and its data.
 */
public class ChipEvent {
    public final ScanEvent event;
    public final EventData data;

    public ChipEvent(ScanEvent event, EventData data) {
        this.event = event;
        this.data = data;
    }
}
