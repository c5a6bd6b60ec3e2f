/*
 * Brings up the my number card view, shows one of its three panels for the guide step, sets the
 * button label and resets scrolling when the step changes. It looks up the fragment's view on each
 * run, so it can be posted and run later.
 */
package app.document.capture;

import android.view.View;

import app.chip.MyNumberGuideStep;
import app.chip.reading.ChipIdentificationFragment;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;

/**
 * Shows a my number card guidance step on the chip-reading screen, modelled on
 * ChipVerificationFragment's MyNumberDialogRunnable for the wa card view (guideline, PIN input,
 * first explanation). The later explanation steps only relabel the button (inferred).
 */
public class GuidanceRunnable implements Runnable {
    public final ChipIdentificationFragment fragment;
    public final MyNumberGuideStep step;
    public final FlowState state;

    public GuidanceRunnable(ChipIdentificationFragment fragment, MyNumberGuideStep step, FlowState state) {
        this.fragment = fragment;
        this.step = step;
        this.state = state;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        // The fragment may have no view at the time this runs; then nothing is touched.
        if (root == null) {
            return;
        }
        ChipMyNumberCardView cardView = root.findViewById(ViewIds.liquid_chip_my_number_card_view);
        cardView.setVisibility(View.VISIBLE);
        // The button is enabled again on every run, whatever the step.
        cardView.nextButton.setEnabled(true);
        // Goes by the step's position in its enum: 0, 1 and 2 show the guideline, input and first
        // explanation panels and hide the other two, so only one of them is visible.
        switch (step.ordinal()) {
            case 0:
                cardView.readGuidelineView.setVisibility(View.VISIBLE);
                cardView.inputDataView.setVisibility(View.GONE);
                cardView.explanationFirstView.setVisibility(View.GONE);
                break;
            case 1:
                cardView.inputDataView.setVisibility(View.VISIBLE);
                cardView.readGuidelineView.setVisibility(View.GONE);
                cardView.explanationFirstView.setVisibility(View.GONE);
                break;
            case 2:
                cardView.explanationFirstView.setVisibility(View.VISIBLE);
                cardView.readGuidelineView.setVisibility(View.GONE);
                cardView.inputDataView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        cardView.nextButton.labelView.setText(step.titleResId);
        // Comparing with the step the view last showed makes the scroll return to the top only on
        // a real step change, not when the same step is shown again.
        if (cardView.step != step) {
            cardView.step = step;
            cardView.scrollView.scrollTo(0, 0);
        }
    }
}
