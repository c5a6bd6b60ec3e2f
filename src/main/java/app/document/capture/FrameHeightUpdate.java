package app.document.capture;

/**
 * Reports that the card frame has been laid out at its new height, so a side waiting for it moves
 * on.
 */
public class FrameHeightUpdate implements ChipStep {
    public final DocumentCapturePresenter presenter;
    public final int height;

    public FrameHeightUpdate(DocumentCapturePresenter presenter, int height) {
        this.presenter = presenter;
        this.height = height;
    }

    @Override
    public void perform() {
        ((CaptureEventDispatcher) presenter.captureHub.clock).dispatch();
    }
}
