/*
 * When run, posts a completion task carrying the stored document data to the UI handler of the
 * verification fragment's presenter. The completion therefore runs later on that handler rather
 * than inside this run.
 */
package app.document.capture;

import app.chip.ChipVerificationFragment;

public class ScreenStateRunnable implements Runnable {
    public final ChipVerificationFragment session;
    public final DocumentData resultCallback;

    public ScreenStateRunnable(ChipVerificationFragment session, DocumentData resultCallback) {
        this.session = session;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        ChipReadPresenter2 presenter = this.session.presenter;
        DocumentData callback = this.resultCallback;
        presenter.uiHandler.post(new ChipReadCompletionTask(presenter, callback));
    }
}
