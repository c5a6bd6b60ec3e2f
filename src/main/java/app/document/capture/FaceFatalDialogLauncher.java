/*
 * Action that shows the face fatal-error dialog for one FatalErrorType, passing its enum name,
 * title text and message text as fragment arguments. The owner fragment passed to the constructor
 * is not kept; only the error type is stored.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import face.verification.ui.FatalErrorType;

public class FaceFatalDialogLauncher implements ChipStepAction {

    public final FatalErrorType errorType;

    public FaceFatalDialogLauncher(FaceVerificationFragment owner, FatalErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public void perform(Activity activity, FragmentManager manager) {
        FatalErrorType errorType = this.errorType;
        Bundle bundle = new Bundle();
        bundle.putString("name", errorType.name());
        bundle.putString("additional_data_title", errorType.titleText);
        bundle.putString("additional_data_message", errorType.messageText);
        // The dialog is built and given its arguments before the tag check, so when a dialog with
        // that tag already exists this one is dropped unshown.
        FaceFatalDialogFragment dialog = new FaceFatalDialogFragment();
        dialog.setArguments(bundle);
        // The dialog is shown only when no fragment has this tag yet.
        if (manager.findFragmentByTag("face.ui.FaceFatalDialogFragment") == null) {
            dialog.show(manager, "face.ui.FaceFatalDialogFragment");
        }
    }
}
