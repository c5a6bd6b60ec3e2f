/*
 * Blocking progress overlay: a dialog with no title and a transparent window, showing the
 * dialog_progress layout, which neither a back press nor an outside touch can dismiss, so whoever
 * shows it must dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class ProgressDialog2 extends Dialog {

    public ProgressDialog2(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_progress);
    }
}
