/*
 * Hosts the my number card's steps in one layout: a guideline view, the input view and an
 * explanation view, under one scroll view with a shared next button. The constructor inflates the
 * layout and looks up each child view, so those fields are set before any setter runs. The setters
 * pass listeners straight through: clicks go to the next button and input events to the input
 * view. getNextInfo reads currentStep to decide whether the entered data is handed on.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;

import app.chip.MyNumberGuideStep;
import app.document.capture.DocumentType2;
import app.document.capture.InputListener;
import app.document.capture.NamedSource;

import app.res.R;
import app.res.ViewIds;

/**
 * My number card steps: reading guideline, input of birthday, expiry year and security code, and
 * reading explanation.
 */
public class ChipMyNumberCardView extends RelativeLayout {
    public ScrollView scrollView;
    public ChipNextButtonView nextButton;
    public View firstStepView;
    public ChipMyNumberInputDataView inputView;
    public View thirdStepView;
    /**
     * This class never assigns it, so getNextInfo depends on whoever holds the view setting it;
     * while it is null no data is passed on.
     */
    public MyNumberGuideStep currentStep;
    public a viewUpdatedListener;

    public interface a {
    }

    public ChipMyNumberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_my_number_card, this, true);
        scrollView = this.findViewById(ViewIds.chip_my_number_scroll_view);
        nextButton = this.findViewById(ViewIds.liquid_next_button);
        firstStepView = this.findViewById(ViewIds.chip_my_number_read_guideline_view);
        inputView = this.findViewById(ViewIds.chip_my_number_input_data_view);
        thirdStepView = this.findViewById(ViewIds.chip_my_number_explanation_first_view);
    }

    public void setNextButtonListener(OnClickListener onClickListener) {
        nextButton.setButtonListener(onClickListener);
    }

    public void setOnMyNumberInputListener(InputListener listener) {
        inputView.inputListener = listener;
    }

    public void setOnViewUpdatedListener(a listener) {
        this.viewUpdatedListener = listener;
    }

    /**
     * The input is passed on only at the input step (ordinal 1); the step's name travels as the
     * processing step.
     */
    public NamedSource getNextInfo() {
        if (currentStep == null || currentStep.ordinal() != 1) {
            return null;
        }
        // getInputData returns null until birthday, expiry year and security code are all set, so
        // even at the input step the source can carry no data.
        return new NamedSource(DocumentType2.MY_NUMBER_CARD, currentStep.name(), inputView.getInputData());
    }
}
