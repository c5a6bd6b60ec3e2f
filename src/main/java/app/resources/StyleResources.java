package app.resources;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Style ids of the face / voice recognizer dialogs, taken from the generated R.
 */
public final class StyleResources {
    public static final int VVDialogStyle = R.style.VVDialogStyle;

    private StyleResources() {
    }
}
