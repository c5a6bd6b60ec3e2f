package app.document.capture;

/**
 * Runs 200 ms after the shutter was pressed on the passport screen: the page's picture is kept,
 * sent and the page marked a success (ChipStateUpdater).
 */
public class DelayedAdvanceTask extends ChipStateUpdater {

    public DelayedAdvanceTask(DocumentScanPresenter presenter) {
        super(presenter);
    }
}
