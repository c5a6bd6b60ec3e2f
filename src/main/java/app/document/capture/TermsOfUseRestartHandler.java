/*
 * Shows the terms-of-use restart dialog for a restart type, passing the type's name in the dialog
 * arguments.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Bundle;
import app.termsofuse.ui.RestartDialogFragment;
import app.termsofuse.ui.RestartType;
import app.termsofuse.ui.TermsOfUseFragment;
import androidx.fragment.app.FragmentManager;

public class TermsOfUseRestartHandler implements ChipStepAction {
    public final RestartType documentType;

    public TermsOfUseRestartHandler(TermsOfUseFragment fragment, RestartType type) {
        documentType = type;
    }

    @Override
    public void perform(Activity activity, FragmentManager fm) {
        RestartType type = documentType;
        RestartDialogFragment dialogFragment = new RestartDialogFragment();
        Bundle bundle = new Bundle();
        // The type is passed by its enum name under the key name, so documentType must not be
        // null.
        bundle.putString("name", type.name());
        dialogFragment.setArguments(bundle);
        // The tag check stops a second restart dialog from being shown while one is already added
        // under this tag.
        if (fm.findFragmentByTag("termsofuse.ui.TermsOfUseRestartDialogFragment") == null) {
            dialogFragment.show(fm, "termsofuse.ui.TermsOfUseRestartDialogFragment");
        }
    }
}
