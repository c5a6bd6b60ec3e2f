package app.pin.resources;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Layouts of the PIN authenticator screen, one per orientation; both hold the same view ids.
 */
public final class Layouts {
    public static final int nnl_asm_pin_ui = R.layout.nnl_asm_pin_ui;
    public static final int nnl_asm_pin_ui_landscape = R.layout.nnl_asm_pin_ui_landscape;

    private Layouts() {
    }
}
