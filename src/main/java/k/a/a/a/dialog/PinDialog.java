/*
 * Builds and shows an AlertDialog that asks for a PIN in a caller-supplied EditText, and dismisses
 * it on request. show stores the dialog and the input in fields, so dismiss and later show calls
 * act on them, and the same EditText is reused across calls.
 */
package k.a.a.a.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class PinDialog {

    public EditText input;
    public AlertDialog dialog;

    /**
     * Does nothing if show has not been called yet.
     */
    public final void dismiss() {
        AppCompatDialog appCompatDialog = this.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
    }

    public final void show(Context context, DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener, DialogInterface.OnCancelListener onCancelListener, EditText editText, String title, String message, String positiveText, String negativeText, String hint) {
        // Only the first call's editText is kept; later arguments are ignored while input is set.
        if (this.input == null) {
            this.input = editText;
        }
        // A View can have only one parent, so the input is detached from the previous dialog's
        // layout before setView; otherwise Android throws IllegalStateException.
        if (this.input.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.input.getParent()).removeView(this.input);
        }
        if (positiveText == null || positiveText.isEmpty()) {
            positiveText = "OK";
        }
        if (negativeText == null || negativeText.isEmpty()) {
            negativeText = "CANCEL";
        }
        // The negative button forwards to onCancelListener, so a button press and a back or
        // outside cancel take the same path. onDismissListener also runs after either one.
        this.dialog = new AlertDialog.Builder(context).setView(this.input).setPositiveButton(positiveText, onClickListener).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int which) {
                onCancelListener.onCancel(dialogInterface);
            }
        }).create();
        this.dialog.setTitle(title);
        this.dialog.setMessage(message);
        this.dialog.setOnDismissListener(onDismissListener);
        this.dialog.setOnCancelListener(onCancelListener);
        this.input.setHint(hint);
        this.dialog.show();
    }
}
