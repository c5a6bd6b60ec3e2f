package app.document.capture;

/**
 * Card back capture use case over the capture layout; the field may be replaced.
 */
public class ChipStore {
    public SegmentSelection layout;

    public ChipStore(SegmentSelection layout) {
        this.layout = layout;
    }
}
