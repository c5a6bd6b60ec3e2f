/*
 * Opens the face restart dialog for a given error dialog, passing the dialog's name as the
 * fragment's argument.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import face.verification.ui.ErrorDialog;

/**
 * Shows the face restart dialog for the error, unless one is already shown.
 */
public class DialogRunnable implements ChipStepAction {
    public final FaceVerificationFragment fragment;
    public final ErrorDialog dialog;

    public DialogRunnable(FaceVerificationFragment fragment, ErrorDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void perform(Activity activity, FragmentManager manager) {
        Bundle bundle = new Bundle();
        // The error dialog travels to the restart fragment as its name string under the key
        // "name".
        bundle.putString("name", dialog.name());
        RestartDialogFragment restartDialog = new RestartDialogFragment();
        restartDialog.setArguments(bundle);
        // The tag lookup stops a repeated perform call from stacking a second restart dialog; when
        // one is already attached, the newly built fragment is simply dropped.
        if (manager.findFragmentByTag("face.ui.FaceRestartDialogFragment") == null) {
            restartDialog.show(manager, "face.ui.FaceRestartDialogFragment");
        }
    }
}
