/*
 * Chip step that, when performed, sets the presenter tracker's current index to the value captured
 * at construction.
 */
package app.document.capture;

public class SetDocumentIndexTask implements ChipStep {
    public final DocumentScanPresenter session;
    public final int index;

    public SetDocumentIndexTask(DocumentScanPresenter presenter, int index) {
        this.session = presenter;
        this.index = index;
    }

    @Override
    public void perform() {
        this.session.tracker.currentIndex = this.index;
    }
}
