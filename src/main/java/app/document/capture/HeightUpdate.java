package app.document.capture;

/**
 * Records the height the shutter button takes at the bottom of the passport screen.
 */
public class HeightUpdate implements ChipStep {
    public final DocumentScanPresenter presenter;
    public final int height;

    public HeightUpdate(DocumentScanPresenter presenter, int height) {
        this.presenter = presenter;
        this.height = height;
    }

    @Override
    public void perform() {
        presenter.tracker.buttonHeight = height;
    }
}
