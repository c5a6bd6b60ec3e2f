/*
 * Error dialog whose texts, icon and cancellability come from a ScanError named in its arguments.
 * The positive button asks the listener to restart for that error; the negative button and a
 * dismissal both report onDismissed. onAttach resolves the listener from the host context or the
 * first fragment in the manager. onCreate reads the error type before onCreateDialog uses it.
 */
package app.document.capture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.document.scan.ScanError;
import app.res.ViewIds;

import java.util.List;

public class DocumentRestartDialogFragment extends TwoButtonDialogFragment {

    public interface Listener {
        void onRestartRequested(ScanError errorType);

        void onDismissed();
    }

    public ScanError errorType;
    public Listener listener;

    @Override
    public void onPositive() {
        listener.onRestartRequested(errorType);
    }

    @Override
    public void onNegative() {
        listener.onDismissed();
    }

    @Override
    public void onDismissed() {
        // A dismissal is reported the same way as the negative button, so the listener gets one
        // signal for both.
        listener.onDismissed();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            List<Fragment> fragments = null;
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                fragments = manager.getFragments();
            }
            Fragment fragment = null;
            if (fragments != null) {
                // Only the first fragment is tried, and an empty list makes get(0) throw.
                fragment = fragments.get(0);
            }
            if (fragment instanceof Listener) {
                listener = (Listener) fragment;
            } else {
                throw new IllegalArgumentException("not implementation: document.common.ui.DocumentRestartDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, errorType stays null and no resource fields are set here;
        // onCreateDialog then makes the dialog non-cancelable.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The name argument must match a ScanError constant exactly; a missing or unknown name
            // makes valueOf throw.
            errorType = ScanError.valueOf(bundle.getString("name"));
            titleRes = errorType.titleRes;
            messageRes = errorType.messageRes;
            okRes = errorType.positiveLabelRes;
            iconRes = errorType.iconRes;
            cancelRes = errorType.negativeLabelRes;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // only the initial network error can be cancelled
        setCancelable(errorType == ScanError.NETWORK_ERROR_INIT);
        // The same flag is also applied to the dialog instance the base class has just built.
        dialog.setCancelable(errorType == ScanError.NETWORK_ERROR_INIT);
        Button cancelButton = dialog.findViewById(ViewIds.liquid_two_button_dialog_cancel_button);
        int visibility = View.VISIBLE;
        // A zero label id means the error type has no negative action, so its button is removed
        // from the layout instead of being shown empty.
        if (cancelRes == 0) {
            visibility = View.GONE;
        }
        cancelButton.setVisibility(visibility);
        return dialog;
    }
}
