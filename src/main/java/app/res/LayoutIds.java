package app.res;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Layout ids of the eKYC screens and dialogs, taken from the generated R so they always match
 * the packaged resource table.
 */
public final class LayoutIds {
    public static final int dialog_one_button_error = R.layout.dialog_one_button_error;
    public static final int dialog_two_button = R.layout.dialog_two_button;
    public static final int fragment_chip_reading_dialog = R.layout.fragment_chip_reading_dialog;
    public static final int fragment_chip_identification = R.layout.fragment_chip_identification;
    public static final int fragment_chip_verification = R.layout.fragment_chip_verification;
    public static final int fragment_document_verification = R.layout.fragment_document_verification;
    public static final int fragment_extraneous_chip_verification = R.layout.fragment_extraneous_chip_verification;

    private LayoutIds() {
    }
}
