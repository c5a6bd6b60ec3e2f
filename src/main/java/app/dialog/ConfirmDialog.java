/*
 * Shows an alert that cannot be cancelled, with an OK button and an optional cancel button, and
 * reports the tap to a ConfirmListener. newInstance stores the title, message and cancel flag in
 * the fragment arguments. onAttach keeps the host activity, and onCreateDialog then builds the
 * AlertDialog from those arguments. The listener lives only in a field, not in the arguments, so a
 * dialog the framework recreates shows again but its buttons notify no one.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class ConfirmDialog extends DialogFragment {

    public Activity activity;
    /**
     * This is set only by newInstance; both click handlers check it for null before calling it.
     */
    public ConfirmListener listener;

    public AlertDialog.Builder builder;

    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    }

    public ConfirmDialog() {}

    public static ConfirmDialog newInstance(String title, String message, boolean existCancel, ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.listener = listener;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("existCancel", existCancel);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener that opens another dialog or
     * changes screens does so after this one has closed.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; onCreateDialog builds the alert
        // with it.
        activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses cannot dismiss the dialog, so it closes only through its buttons, and each
        // button notifies the listener when one is set.
        setCancelable(false);
        Bundle bundle = getArguments();

        Objects.requireNonNull(bundle);
        // A missing title falls back to empty, and an empty title means no title is set at all.
        String title = bundle.getString("title", "");
        String message = bundle.getString("message", "");
        boolean existCancel = bundle.getBoolean("existCancel", false);

        builder = new AlertDialog.Builder(activity, R.style.MyAlertDialog);

        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("OK", this::onConfirmClicked);
        if (existCancel) {
            builder.setNegativeButton("キャンセル", this::onCancelClicked);
        }

        return builder.create();
    }

    /**
     * Committing with state loss allowed lets callers show the dialog from callbacks that may run
     * after the host has saved its state, without an exception.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
