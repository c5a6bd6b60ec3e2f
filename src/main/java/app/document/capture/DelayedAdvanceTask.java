package app.document.capture;

/**
 * Runs 200 ms after the shutter was pressed on the passport screen.
 */
public class DelayedAdvanceTask implements ChipStep {
    public final DocumentScanPresenter presenter;

    public DelayedAdvanceTask(DocumentScanPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * After the shutter: once the page's picture was processed the page state is shown again,
     * which brings the button back for the next page.
     */
    @Override
    public void perform() {
        presenter.renderState(presenter.flow.state);
    }
}
