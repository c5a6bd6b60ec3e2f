/*
 * Hosts the steps of a card-reading guide in one scroll view: an explanation view, a read
 * guideline view and a PIN entry view, with a shared next button. The two-argument constructor
 * inflates the layout, finds the children and registers itself with the PIN view. The PIN view
 * later casts this object back to reach nextButton and pinForgotButtonListener. Callers set step
 * and the listeners, then call getNextInfo to collect the entered PIN.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;

import app.chip.MyNumberGuideStep;
import app.document.capture.DocumentType2;
import app.document.capture.NamedSource;

import app.res.R;
import app.res.ViewIds;

/**
 * The two listener interfaces are empty, so they only mark this class; the PIN view depends on the
 * concrete type, not on interface methods.
 */
public class ChipMyNumberCardView extends RelativeLayout implements ChipMyNumberInputDataView.ChangeNextButtonStatusListener, ChipMyNumberInputDataView.PinForgotListener {

    // Views of the chip my number card steps.
    public ScrollView scrollView;
    public ChipNextButtonView nextButton;
    public ChipMyNumberExplanationFirstView explanationFirstView;
    public ChipMyNumberReadGuidelineView readGuidelineView;
    public ChipMyNumberInputDataView inputDataView;

    // Current step
    public MyNumberGuideStep step;

    public OnViewUpdatedListener onViewUpdatedListener;

    public ChipMyNumberCardView(Context context) {
        super(context);
    }

    public void setOnViewUpdatedListener(OnViewUpdatedListener onViewUpdatedListener) {
        this.onViewUpdatedListener = onViewUpdatedListener;
    }


    public void setPinForgotButtonListener(OnClickListener pinForgotButtonListener) {
        this.pinForgotButtonListener = pinForgotButtonListener;
    }

    public void setNextButtonListener(OnClickListener onClickListener) {
        nextButton.setButtonListener(onClickListener);
    }

    /**
     * The PIN view's forgot link reads this through a cast to this class; while it is null, taps
     * on that link do nothing.
     */
    public OnClickListener pinForgotButtonListener;

    public interface OnViewUpdatedListener {

    }

    /**
     * This method return my number pin code that user filled.
     *
     * @return return a data object that include document type, current processing step, input data.
     */
    public NamedSource getNextInfo() {
        // Only the MyNumberGuideStep constant with ordinal 1 yields data, and every other step
        // returns null. step must be set before this call, since a null step throws here.
        if (step.ordinal() != 1) {
            return null;
        }
        // Packs the card document type, the step's constant name and the raw PIN text from the
        // input view, whether or not that PIN passed validation.
        return new NamedSource(DocumentType2.MY_NUMBER_CARD, step.name(), inputDataView.getInputData());
    }

    public ChipMyNumberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_wa_my_number_card, this, true);
        nextButton = this.findViewById(ViewIds.liquid_next_button);
        readGuidelineView = this.findViewById(ViewIds.chip_my_number_read_guideline_view);
        inputDataView = this.findViewById(ViewIds.chip_my_number_input_data_view);
        // Must be registered before any text change, because validatePin casts this listener to
        // reach nextButton.
        inputDataView.setChangeNextButtonStatusEvent(this);
        inputDataView.setPinForgotListener(this);
        explanationFirstView = this.findViewById(ViewIds.chip_my_number_explanation_first_view);
        scrollView = this.findViewById(ViewIds.chip_my_number_scroll_view);
    }

    public ChipMyNumberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
