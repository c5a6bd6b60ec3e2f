/*
 * Implements the birthday step for a My Number card: it opens an InputAuthInfoDialog in
 * CHIP_INPUT_BIRTHDAY mode and prefills it from the view's current birthday, if one is set.
 */
package app.chip;

import android.app.Activity;
import android.os.Bundle;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

import app.document.capture.ChipStepAction;
import app.document.capture.DateValidator;

import androidx.fragment.app.FragmentManager;

public class MyNumberBirthdayAction implements ChipStepAction {
    public final ChipMyNumberInputDataView view;

    public MyNumberBirthdayAction(ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        // 生年月日入力ダイアログ
        DateValidator birthday = view.getMyNumberBirthday();
        InputAuthInfoDialog dialog = InputAuthInfoDialog.newInstance(ChipInputType.CHIP_INPUT_BIRTHDAY);
        // With no stored birthday, the dialog keeps only the arguments that newInstance gave it.
        if (birthday != null) {
            Bundle bundle = dialog.getArguments();
            bundle.putSerializable("birthday_gengo", birthday.era);
            bundle.putInt("birthday_jyear", birthday.eraBase);
            bundle.putInt("birthday_year", birthday.year);
            bundle.putInt("birthday_month", birthday.monthOfYear);
            bundle.putInt("birthday_day", birthday.dayOfMonth);
            // The birthday_is_wareki key is filled from the ageThresholdReached field.
            bundle.putBoolean("birthday_is_wareki", birthday.ageThresholdReached);
            dialog.setArguments(bundle);
        }
        // The view is set directly on a dialog field, not in the Bundle, so it is not part of the
        // saved arguments.
        dialog.myNumberView = view;
        dialog.showDialog(fragmentManager);
    }
}
