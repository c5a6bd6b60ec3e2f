/*
 * Action that shows the terms-of-use fatal-error dialog for one FatalErrorType, passing its enum
 * name, additional title and additional message as fragment arguments. The owner fragment passed
 * to the constructor is not kept; only the error type is stored.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Bundle;

import app.termsofuse.ui.FatalDialogFragment;
import app.termsofuse.ui.FatalErrorType;
import app.termsofuse.ui.TermsOfUseFragment;
import androidx.fragment.app.FragmentManager;

public class TermsOfUseFatalDialogLauncher implements ChipStepAction {

    public final FatalErrorType errorType;

    public TermsOfUseFatalDialogLauncher(TermsOfUseFragment owner, FatalErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public void perform(Activity activity, FragmentManager manager) {
        FatalErrorType errorType = this.errorType;
        int marker = FatalDialogFragment.DEFAULT_VALUE;
        Bundle bundle = new Bundle();
        // name() gives the enum constant's name, so the arguments carry the error as a string
        // rather than the enum itself.
        bundle.putString("name", errorType.name());
        bundle.putString("additional_data_title", errorType.additionalTitle);
        bundle.putString("additional_data_message", errorType.additionalMessage);
        // The dialog is created and given its arguments before the tag check, so when a dialog
        // with that tag already exists this one is dropped unshown.
        FatalDialogFragment dialog = new FatalDialogFragment();
        dialog.setArguments(bundle);
        // The dialog is shown only when findFragmentByTag returns null for this tag. The tag differs from the face
        // dialog's, so the two are tracked apart.
        if (manager.findFragmentByTag("termsofuse.ui.TermsOfUseFatalDialogFragment") == null) {
            dialog.show(manager, "termsofuse.ui.TermsOfUseFatalDialogFragment");
        }
    }
}
