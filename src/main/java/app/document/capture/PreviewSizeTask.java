package app.document.capture;

/**
 * Records the laid-out preview size, which the frame crop is scaled against.
 */
public class PreviewSizeTask implements ChipStep {
    public final DocumentScanPresenter presenter;
    public final int width;
    public final int height;

    public PreviewSizeTask(DocumentScanPresenter presenter, int width, int height) {
        this.presenter = presenter;
        this.width = width;
        this.height = height;
    }

    @Override
    public void perform() {
        presenter.controller.previewWidth = width;
        presenter.controller.previewHeight = height;
    }
}
