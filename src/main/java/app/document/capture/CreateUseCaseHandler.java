package app.document.capture;

/**
 * Card back capture use case over the capture layout; the field may be replaced.
 */
public class CreateUseCaseHandler {
    public SegmentSelection layout;

    public CreateUseCaseHandler(SegmentSelection layout) {
        this.layout = layout;
    }
}
