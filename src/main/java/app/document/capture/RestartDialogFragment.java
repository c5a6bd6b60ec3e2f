/*
 * Shows a two-button error dialog described by an ErrorDialog enum, passed by name in the
 * arguments, and reports the user's choice to a Listener. The listener is the attaching context
 * or, failing that, the first fragment in the fragment manager. onCreate must find the arguments
 * before onCreateDialog runs.
 */
package app.document.capture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import face.verification.ui.ErrorDialog;

import java.util.List;

import app.res.ViewIds;

public class RestartDialogFragment extends TwoButtonDialogFragment {
    public ErrorDialog errorType;
    public RestartDialogFragment.Listener listener;

    @Override
    public void onDismissed() {
        // Dismissal is reported the same way as the negative button, through onConfirm.
        listener.onConfirm();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RestartDialogFragment.Listener) {
            this.listener = (RestartDialogFragment.Listener) context;
        } else {
            // Only the first fragment in the manager is tried; if it is not a Listener, attaching
            // fails with IllegalArgumentException.
            androidx.fragment.app.FragmentManager fm = this.getFragmentManager();
            List<Fragment> fragments = fm != null ? fm.getFragments() : null;
            Fragment fragment = fragments != null ? fragments.get(0) : null;
            if (fragment instanceof RestartDialogFragment.Listener) {
                this.listener = (RestartDialogFragment.Listener) fragment;
            } else {
                throw new IllegalArgumentException("not implementation: face.ui.FaceRestartDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            // A missing or unknown name makes ErrorDialog.valueOf throw, so creation fails.
            ErrorDialog errorType = ErrorDialog.valueOf(args.getString("name"));
            this.errorType = errorType;
            titleRes = errorType.titleRes;
            messageRes = errorType.messageRes;
            okRes = errorType.positiveLabelRes;
            iconRes = errorType.iconRes;
            cancelRes = errorType.negativeLabelRes;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Throws NullPointerException when onCreate found no arguments and errorType was never
        // set.
        this.errorType.getClass();
        // Only NETWORK_ERROR_INIT is cancelable, and the flag is applied to both the fragment and
        // its dialog.
        setCancelable(this.errorType == ErrorDialog.NETWORK_ERROR_INIT);
        this.errorType.getClass();
        dialog.setCancelable(this.errorType == ErrorDialog.NETWORK_ERROR_INIT);
        ((Button) dialog.findViewById(ViewIds.liquid_two_button_dialog_cancel_button))
                .setVisibility(this.cancelRes == 0 ? View.GONE : View.VISIBLE);
        return dialog;
    }

    @Override
    public void onPositive() {
        // The positive button reports onCancel with the error type, while the negative button and
        // dismissal both report onConfirm.
        listener.onCancel(errorType);
    }

    @Override
    public void onNegative() {
        listener.onConfirm();
    }

    public interface Listener {
        void onConfirm();
        void onCancel(ErrorDialog errorType);
    }
}
