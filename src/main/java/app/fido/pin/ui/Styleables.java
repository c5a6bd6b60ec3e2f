package app.fido.pin.ui;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Styleable attribute sets of the passcode keypad views. KeyboardButtonView reads index 0 as the
 * key's image and index 1 as its text.
 */
public final class Styleables {
    public static final int[] KeyboardButtonView = R.styleable.KeyboardButtonView;

    private Styleables() {
    }
}
