package app.document.capture;

/**
 * Card back capture use case over the capture layout and the clock; fields may be replaced.
 */
public class ChipLauncher {
    public SegmentSelection layout;
    public EmptyMarker clock;

    public ChipLauncher(SegmentSelection layout, EmptyMarker clock) {
        this.layout = layout;
        this.clock = clock;
    }
}
