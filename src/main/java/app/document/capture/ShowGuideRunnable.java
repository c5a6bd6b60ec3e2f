/*
 * Wraps the display of a chip guide screen in the fragment's header view as a Runnable, so that it
 * can be posted and run later.
 */
package app.document.capture;

import app.chip.ChipGuideScreen;
import app.chip.ChipVerificationFragment;

public class ShowGuideRunnable implements Runnable {
    public final ChipVerificationFragment fragment;
    public final ChipGuideScreen screen;

    public ShowGuideRunnable(ChipVerificationFragment fragment, ChipGuideScreen guide) {
        this.fragment = fragment;
        this.screen = guide;
    }

    @Override
    public void run() {
        fragment.headerView.show(screen);
    }
}
