/*
 * Implements the My Number expiry step: it opens an InputAuthInfoDialog in CHIP_INPUT_EXPIRE_DAY
 * mode with the view's current expiry year placed in its arguments.
 */
package app.chip;

import android.app.Activity;
import android.os.Bundle;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

import app.document.capture.ChipStepAction;

import androidx.fragment.app.FragmentManager;

public class MyNumberExpireAction implements ChipStepAction {
    public final ChipMyNumberInputDataView view;

    public MyNumberExpireAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        // 有効期限入力ダイアログ
        int expireYear = view.getMyNumberExpireYear();
        InputAuthInfoDialog dialog = InputAuthInfoDialog.newInstance(ChipInputType.CHIP_INPUT_EXPIRE_DAY);
        // The arguments created by newInstance are read back, extended with expire_year and set
        // again before the dialog is shown.
        Bundle bundle = dialog.getArguments();
        bundle.putInt("expire_year", expireYear);
        dialog.setArguments(bundle);
        dialog.myNumberView = view;
        dialog.showDialog(fragmentManager);
    }
}
