package app.document.capture;

import app.chip.ChipVerificationFragment;

/**
 * When run, reads the fragment's current presenter and posts a PreviewStopCallback to its
 * uiHandler, so the stop runs in a later turn of that handler.
 */
public class QueuedPostTask implements Runnable {
    public final ChipVerificationFragment holder;

    public QueuedPostTask(ChipVerificationFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ChipReadPresenter2 presenter = holder.presenter;
        presenter.uiHandler.post(new PreviewStopCallback(presenter));
    }
}
