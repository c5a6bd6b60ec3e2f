/*
 * Holds the view ids of the PIN entry screen as int constants, each equal to its R.id value. They
 * cover the title and subtitle, the PIN field, the requirement texts for length, repeated and
 * sequential digits, and the numeric keypad's buttons.
 */
package app.pin.resources;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * View ids of the PIN authenticator screen (layouts nnl_asm_pin_ui and nnl_asm_pin_ui_landscape).
 */
public final class ApduTags {
    public static final int title = R.id.title;
    public static final int subTitle = R.id.subTitle;
    public static final int PinText = R.id.PinText;
    public static final int pinRequirementsText = R.id.pinRequirementsText;
    public static final int pinLengthText = R.id.pinLengthText;
    public static final int repeatedText = R.id.repeatedText;
    public static final int sequentialText = R.id.sequentialText;
    /**
     * One constant per digit button from 0 to 9, followed by backspace and OK.
     */
    public static final int numeric_keyboard_button_0 = R.id.numeric_keyboard_button_0;
    public static final int numeric_keyboard_button_1 = R.id.numeric_keyboard_button_1;
    public static final int numeric_keyboard_button_2 = R.id.numeric_keyboard_button_2;
    public static final int numeric_keyboard_button_3 = R.id.numeric_keyboard_button_3;
    public static final int numeric_keyboard_button_4 = R.id.numeric_keyboard_button_4;
    public static final int numeric_keyboard_button_5 = R.id.numeric_keyboard_button_5;
    public static final int numeric_keyboard_button_6 = R.id.numeric_keyboard_button_6;
    public static final int numeric_keyboard_button_7 = R.id.numeric_keyboard_button_7;
    public static final int numeric_keyboard_button_8 = R.id.numeric_keyboard_button_8;
    public static final int numeric_keyboard_button_9 = R.id.numeric_keyboard_button_9;
    public static final int numeric_keyboard_button_backspace = R.id.numeric_keyboard_button_backspace;
    public static final int numeric_keyboard_button_ok = R.id.numeric_keyboard_button_ok;

    /**
     * Private, and the class offers no factory, so it is never instantiated and is used only
     * through its static fields.
     */
    private ApduTags() {
    }
}
