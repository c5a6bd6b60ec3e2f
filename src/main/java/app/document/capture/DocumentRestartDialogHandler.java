/*
 * Shows the document restart dialog for a scan error, passing the error to the dialog by its enum
 * name.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Bundle;
import app.document.scan.ScanError;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DocumentRestartDialogHandler implements ChipStepAction {
    public final ScanError documentType;

    public DocumentRestartDialogHandler(Fragment fragment, ScanError type) {
        documentType = type;
    }

    @Override
    public void perform(Activity activity, FragmentManager fm) {
        ScanError type = documentType;
        DocumentRestartDialogFragment dialogFragment = new DocumentRestartDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog gets the constant's name under the key name, so documentType must not be
        // null.
        bundle.putString("name", type.name());
        dialogFragment.setArguments(bundle);
        // Nothing is shown when a dialog with this tag is already in the fragment manager, so
        // repeated calls do not stack dialogs.
        if (fm.findFragmentByTag("document.common.ui.DocumentRestartDialogFragment") == null) {
            dialogFragment.show(fm, "document.common.ui.DocumentRestartDialogFragment");
        }
    }
}
