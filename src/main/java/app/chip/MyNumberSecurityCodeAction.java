package app.chip;

import android.app.Activity;
import android.os.Bundle;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

import app.document.capture.ChipStepAction;

import d.l.a.g_2;

public class MyNumberSecurityCodeAction implements ChipStepAction {
    public final ChipMyNumberInputDataView view;

    public MyNumberSecurityCodeAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void showInput(Activity activity, g_2 fragmentManager) {
        // セキュリティコード入力ダイアログ
        String securityCode = view.getMyNumberSecurityCode();
        InputAuthInfoDialog dialog = InputAuthInfoDialog.newInstance(ChipInputType.CHIP_INPUT_SECURITY_CODE);
        Bundle bundle = dialog.getArguments();
        bundle.putString("security_code", securityCode);
        dialog.setArguments(bundle);
        dialog.myNumberView = view;
        dialog.showDialog(fragmentManager);
    }
}
