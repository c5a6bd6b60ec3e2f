/*
 * ChipStep that reports its fixed step number to the presenter's tracker each time it is
 * performed.
 */
package app.document.capture;

public class ProgressTask implements ChipStep {
    public final DocumentScanPresenter controller;
    public final int step;

    public ProgressTask(DocumentScanPresenter presenter, int step) {
        this.controller = presenter;
        this.step = step;
    }

    @Override
    public void perform() {
        this.controller.tracker.reportStep(this.step);
    }
}
