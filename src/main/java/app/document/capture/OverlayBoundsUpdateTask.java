package app.document.capture;

/**
 * Stores the card frame image's bounds as the end of the capture layout when the step runs.
 */
public class OverlayBoundsUpdateTask implements ChipStep {
    public final CardBackCaptureFlow presenter;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public OverlayBoundsUpdateTask(CardBackCaptureFlow presenter, int left, int top, int width, int height) {
        this.presenter = presenter;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void perform() {
        presenter.dependencies.frameSettings.data.setEnd(left, top, width, height);
    }
}
