/*
 * Implements the residence card input step: it opens an InputAuthInfoDialog in
 * CHIP_INPUT_RESIDENCE_CARD mode with no prefilled arguments, giving it the residence card view to
 * work with.
 */
package app.chip;

import android.app.Activity;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardInputDataView;

import app.document.capture.ChipStepAction;

import androidx.fragment.app.FragmentManager;

public class ResidenceCardInputAction implements ChipStepAction {
    public final ChipResidenceCardInputDataView view;

    public ResidenceCardInputAction(ChipResidenceCardInputDataView view) {
        this.view = view;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        InputAuthInfoDialog dialog = InputAuthInfoDialog.newInstance(ChipInputType.CHIP_INPUT_RESIDENCE_CARD);
        dialog.residenceCardView = view;
        dialog.showDialog(fragmentManager);
    }
}
