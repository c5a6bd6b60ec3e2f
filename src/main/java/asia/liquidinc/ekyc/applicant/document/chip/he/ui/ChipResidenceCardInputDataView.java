package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;

import app.chip.InputAuthInfoDialog;
import app.chip.ResidenceCardInputAction;
import app.document.capture.ChipStepAction;
import app.document.capture.ResidenceCardClickListener;
import app.document.capture.ResidenceCardListener;

import app.res.R;
import app.res.ViewIds;

/**
 * Shows the residence card number in three parts (two letters, eight digits, two letters). A tap
 * opens the input dialog, which writes the parts back.
 */
public class ChipResidenceCardInputDataView extends LinearLayout implements InputAuthInfoDialog.ResidenceCardInputView {
    public TextView prefixText;
    public TextView numberText;
    public TextView suffixText;
    public ChipNextButtonView confirmButton;
    public ResidenceCardListener listener;
    public StateListener stateListener;

    public interface StateListener {
        void onInputStateChanged(boolean complete);
    }

    public ChipResidenceCardInputDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_residence_card_input_data, this, true);
        prefixText = this.findViewById(ViewIds.chip_residence_card_input_prefix_text);
        numberText = this.findViewById(ViewIds.chip_residence_card_input_number);
        suffixText = this.findViewById(ViewIds.chip_residence_card_input_suffix_text);
        this.findViewById(ViewIds.chip_residence_card_input_layout).setOnClickListener(new ResidenceCardClickListener(this));
    }

    /**
     * Opens the input dialog; a view that is not inside a FragmentActivity has no dialog to show.
     */
    public static void onInputClicked(ChipResidenceCardInputDataView view) {
        Context context = view.getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            ChipStepAction action = new ResidenceCardInputAction(view);
            action.perform(activity, activity.getSupportFragmentManager());
        }
    }

    /**
     * The card number is the residence card chip's PIN: the three parts joined.
     */
    public String getInputData() {
        return prefixText.getText().toString() + numberText.getText().toString() + suffixText.getText().toString();
    }
}
