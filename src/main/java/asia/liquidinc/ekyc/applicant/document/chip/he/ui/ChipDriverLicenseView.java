package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;

import app.chip.ChipGuideStep;
import app.document.capture.NamedSource;

import app.res.R;
import app.res.ViewIds;

/**
 * Driver license steps: reading guideline, PIN input guide and reading explanation. The
 * fragment shows one step view at a time.
 */
public class ChipDriverLicenseView extends RelativeLayout {
    public ScrollView scrollView;
    public ChipNextButtonView nextButton;
    public View firstStepView;
    public View secondStepView;
    public View thirdStepView;
    public ChipGuideStep currentStep;
    public b viewUpdatedListener;

    public interface b {
    }

    public ChipDriverLicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_driver_license, this, true);
        scrollView = this.findViewById(ViewIds.view_chip_driver_license_scroll_view);
        nextButton = this.findViewById(ViewIds.liquid_next_button);
        firstStepView = this.findViewById(ViewIds.view_chip_driver_license_read_guideline_view);
        secondStepView = this.findViewById(ViewIds.view_chip_driver_license_chip_driver_license_input_pin_view);
        thirdStepView = this.findViewById(ViewIds.view_chip_driver_license_explanation_first_view);
    }

    public void setNextButtonListener(OnClickListener onClickListener) {
        nextButton.setButtonListener(onClickListener);
    }

    public void setOnViewUpdatedListener(b listener) {
        this.viewUpdatedListener = listener;
    }

    /**
     * The licence PINs are entered in the card session's own dialogs, so this view has no input
     * to pass on.
     */
    public NamedSource getNextInfo() {
        return null;
    }
}
