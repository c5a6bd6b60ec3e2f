/*
 * Shows the header with its guideline only for the residence card capture guideline, and hides it
 * otherwise.
 */
package app.document.capture;

import android.view.View;

import app.chip.ChipGuideScreen;
import app.chip.ExtraneousChipVerificationFragment;

public class GuidelineRunnable implements Runnable {
    public final ExtraneousChipVerificationFragment view;
    public final ChipGuideScreen guideline;

    public GuidelineRunnable(ExtraneousChipVerificationFragment holder, ChipGuideScreen guide) {
        view = holder;
        guideline = guide;
    }

    @Override
    public void run() {

        if (guideline != ChipGuideScreen.RESIDENCE_CARD_CAPTURE_GUIDELINE) {
            // INVISIBLE keeps the header's layout space, so the content below does not shift.
            view.headerView.setVisibility(View.INVISIBLE);
        } else {
            view.headerView.setVisibility(View.VISIBLE);
            view.headerView.setGuideline(guideline);
        }
    }
}
