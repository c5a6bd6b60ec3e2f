/*
 * Hosts the residence card's five steps in one layout under a shared scroll view and next button.
 * The constructor inflates the layout, looks up each step view, then hands the next button to the
 * input view and registers itself as that view's state listener. From then on the input view
 * reports whether its entry is complete, and this view turns the next button active or inactive to
 * match. getNextInfo reads currentStep to decide whether the entered card number is handed on.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;

import app.chip.ChipReadingStep;
import app.document.capture.DocumentType2;
import app.document.capture.NamedSource;
import app.document.capture.ResidenceCardListener;

import app.res.R;
import app.res.ViewIds;

/**
 * Residence card steps: reading guideline, card number input, reading explanation, the alert
 * before reading and the back side capture guideline.
 */
public class ChipResidenceCardView extends RelativeLayout implements ChipResidenceCardInputDataView.StateListener {
    public ScrollView scrollView;
    public ChipNextButtonView nextButton;
    public View firstStepView;
    public ChipResidenceCardInputDataView inputView;
    public View thirdStepView;
    public View fourthStepView;
    public View lastStepView;
    /**
     * This class never assigns it; while it is null getNextInfo returns null.
     */
    public ChipReadingStep currentStep;
    public a viewUpdatedListener;

    public interface a {
    }

    public ChipResidenceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_residence_card, this, true);
        scrollView = this.findViewById(ViewIds.chip_residence_card_scroll_view);
        nextButton = this.findViewById(ViewIds.liquid_next_button);
        firstStepView = this.findViewById(ViewIds.chip_residence_card_reading_guideline);
        inputView = this.findViewById(ViewIds.chip_residence_card_input_data_view);
        thirdStepView = this.findViewById(ViewIds.chip_residence_card_explanation_first_view);
        fourthStepView = this.findViewById(ViewIds.chip_residence_card_before_alert_dialog_view);
        lastStepView = this.findViewById(ViewIds.chip_residence_card_capture_guideline_view);
        // The input step's button is this view's next button.
        inputView.confirmButton = nextButton;
        // Must follow the lookup of inputView and nextButton above, or the input view would report
        // to a view without a button.
        inputView.stateListener = this;
    }

    @Override
    public void onInputStateChanged(boolean complete) {
        // Active only while the input view reports a complete entry, so the user cannot move past
        // the input step with a partial number.
        nextButton.setActive(complete);
    }

    public void setNextButtonListener(OnClickListener onClickListener) {
        nextButton.setButtonListener(onClickListener);
    }

    public void setOnResidenceInputListener(ResidenceCardListener listener) {
        inputView.listener = listener;
    }

    public void setOnViewUpdatedListener(a listener) {
        this.viewUpdatedListener = listener;
    }

    /**
     * The card number is passed on only at the input step (ordinal 1).
     */
    public NamedSource getNextInfo() {
        if (currentStep == null || currentStep.ordinal() != 1) {
            return null;
        }
        // Unlike the my number input, the joined card number is never null, so at the input step
        // the source always carries the current text.
        return new NamedSource(DocumentType2.RESIDENCE_CARD, currentStep.name(), inputView.getInputData());
    }
}
