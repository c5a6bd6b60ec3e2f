/*
 * When run, reads the fragment's ChipReadPresenter2 and posts a PreviewStopCallback for it to that
 * presenter's uiHandler, rather than running the stop in place.
 */
package app.document.capture;

import app.chip.ExtraneousChipVerificationFragment;

public class DeferredRunnable implements Runnable {
    public final ExtraneousChipVerificationFragment source;

    public DeferredRunnable(ExtraneousChipVerificationFragment source) {
        this.source = source;
    }

    @Override
    public void run() {

        ChipReadPresenter2 target = source.presenter;
        target.uiHandler.post(new PreviewStopCallback(target));
    }
}
