package com.garrebex.yuucho.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Alert dialog with an OK button and an optional cancel button. Each button dismisses the dialog
 * first and then reports to the callback given to newInstance, if that callback is still held.
 */
public class AppDialogFragment extends DialogFragment {
    private static final String TAG = "AppDialogFragment";

    public interface DialogCallback{
        void onConfirm();
        void onCancel();
    }

    private AlertDialog.Builder builder;
    private DialogCallback listener;
    private Activity activity;

    public static AppDialogFragment newInstance(String title, String message, boolean existsCancel, DialogCallback listener){
        AppDialogFragment dia = new AppDialogFragment();
        // The callback is kept only in this field, so it is null after the fragment is recreated.
        // The arguments bundle carries just the title, the message and the cancel flag.
        dia.listener = listener;
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("message",message);
        args.putBoolean("existCancel", existsCancel);
        dia.setArguments(args);
        return dia;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-cancelable dialog cannot be closed by back press or an outside touch, so one of
        // the two callback methods always runs.
        setCancelable(false);
        Bundle args = getArguments();
        // A missing title key gives "", and an empty title leaves the dialog without a title bar.
        String title = Objects.requireNonNull(args).getString("title", "");
        String message = args.getString("message", "");
        // This key must match the "existCancel" key written in newInstance, or the cancel button
        // never appears.
        boolean existsCancel = args.getBoolean("existCancel", false);

        builder = new AlertDialog.Builder(activity, R.style.MyAlertDialog);
        if(!title.isEmpty()){
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialogInterface, i) -> onPositiveClick(dialogInterface, i));
        if (existsCancel) {
            builder.setNegativeButton("キャンセル", (dialogInterface, i) -> onNegativeClick(dialogInterface, i));
        }
        return builder.create();
    }

    // Commits allowing state loss so the dialog can still be shown after the state was saved
    @Override
    public void show(FragmentManager manager, String tag){
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this,tag);
        transaction.commitAllowingStateLoss();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
