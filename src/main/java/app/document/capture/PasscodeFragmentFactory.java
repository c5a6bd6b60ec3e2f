/*
 * When performed, shows a restart dialog for a scan error, unless one with the same tag is already
 * present.
 */
package app.document.capture;

import androidx.fragment.app.FragmentManager;
import android.app.Activity;
import android.os.Bundle;

import app.document.scan.ScanError;

public class PasscodeFragmentFactory implements ChipStepAction {
    public final ScanError error;

    public PasscodeFragmentFactory(DocumentCaptureFragment holder, ScanError error) {
        this.error = error;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        ScanError error = this.error;
        DocumentRestartDialogFragment dialogFragment = new DocumentRestartDialogFragment();
        Bundle args = new Bundle();
        // The error is passed to the dialog by its enum name under the "name" key.
        args.putString("name", error.name());
        dialogFragment.setArguments(args);
        // The tag lookup keeps a second copy of the dialog from being shown while one is already
        // in the fragment manager.
        if (fragmentManager.findFragmentByTag("document.common.ui.DocumentRestartDialogFragment") == null) {
            dialogFragment.show(fragmentManager, "document.common.ui.DocumentRestartDialogFragment");
        }
    }
}
