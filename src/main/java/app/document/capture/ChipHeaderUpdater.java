/*
 * Runnable that applies a ChipGuideScreen to the fragment's header view. It sets the title from
 * the screen's string resource, and the screen's showCancel flag decides whether the dialog
 * background is shown and the back button is disabled.
 */
package app.document.capture;

import android.view.View;

import app.chip.reading.ChipIdentificationFragment;
import app.chip.ChipGuideScreen;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView;

public class ChipHeaderUpdater implements Runnable {
    public final ChipIdentificationFragment fragment;
    public final ChipGuideScreen screen;

    public ChipHeaderUpdater(ChipIdentificationFragment fragment, ChipGuideScreen screen) {
        this.fragment = fragment;
        this.screen = screen;
    }

    @Override
    public void run() {

        ChipHeaderView headerView = this.fragment.headerView;
        ChipGuideScreen screen = this.screen;
        headerView.titleTextView.setText(screen.titleResId);
        // showCancel drives both lines in opposite ways: true shows the background and disables
        // back, while false hides the background with GONE, so it takes no layout space, and
        // enables back.
        headerView.dialogBackground.setVisibility(screen.showCancel ? View.VISIBLE : View.GONE);
        headerView.backButton.setEnabled(!screen.showCancel);
    }
}
