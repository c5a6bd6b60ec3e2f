/*
 * Implements the My Number security code step: it opens an InputAuthInfoDialog in
 * CHIP_INPUT_SECURITY_CODE mode, prefilled with the code currently held by the view.
 */
package app.chip;

import android.app.Activity;
import android.os.Bundle;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

import app.document.capture.ChipStepAction;

import androidx.fragment.app.FragmentManager;

public class MyNumberSecurityCodeAction implements ChipStepAction {
    public final ChipMyNumberInputDataView view;

    public MyNumberSecurityCodeAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        // セキュリティコード入力ダイアログ
        String securityCode = view.getMyNumberSecurityCode();
        InputAuthInfoDialog dialog = InputAuthInfoDialog.newInstance(ChipInputType.CHIP_INPUT_SECURITY_CODE);
        Bundle bundle = dialog.getArguments();
        // The code is stored under security_code as returned by the view, with no check for null
        // or format.
        bundle.putString("security_code", securityCode);
        dialog.setArguments(bundle);
        // The view goes on a dialog field rather than in the Bundle, the same way the other My
        // Number actions pass it.
        dialog.myNumberView = view;
        dialog.showDialog(fragmentManager);
    }
}
