package app.chip;

import android.app.Activity;
import android.os.Bundle;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

import app.document.capture.ChipStepAction;

import d.l.a.g_2;

public class MyNumberExpireAction implements ChipStepAction {
    public final ChipMyNumberInputDataView view;

    public MyNumberExpireAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void showInput(Activity activity, g_2 fragmentManager) {
        // 有効期限入力ダイアログ
        int expireYear = view.getMyNumberExpireYear();
        InputAuthInfoDialog dialog = InputAuthInfoDialog.newInstance(ChipInputType.CHIP_INPUT_EXPIRE_DAY);
        Bundle bundle = dialog.getArguments();
        bundle.putInt("expire_year", expireYear);
        dialog.setArguments(bundle);
        dialog.myNumberView = view;
        dialog.showDialog(fragmentManager);
    }
}
