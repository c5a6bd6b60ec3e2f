package app.res;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Body layouts of the chip input dialog, one per ChipInputType, taken from the generated R.
 */
public final class DialogBodyIds {
    public static final int chip_dialog_body_my_number_input_birthday = R.layout.chip_dialog_body_my_number_input_birthday;
    public static final int chip_dialog_body_my_number_input_expire_date = R.layout.chip_dialog_body_my_number_input_expire_date;
    public static final int chip_dialog_body_input_security_code = R.layout.chip_dialog_body_input_security_code;
    public static final int chip_dialog_body_input_residence_card_text = R.layout.chip_dialog_body_input_residence_card_text;

    private DialogBodyIds() {
    }
}
