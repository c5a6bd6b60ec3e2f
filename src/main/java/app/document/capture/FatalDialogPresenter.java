/*
 * Shows a ChipFatalDialogFragment for the given fatal error through the supplied FragmentManager.
 */
package app.document.capture;

import android.app.Activity;
import app.chip.error.ChipFatalError;
import app.chip.reading.ChipIdentificationFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class FatalDialogPresenter implements ChipStepAction {
    public final ChipFatalError dialogHost;

    public FatalDialogPresenter(ChipIdentificationFragment fragment, ChipFatalError fatalError) {
        this.dialogHost = fatalError;
    }

    @Override
    public void perform(Activity owner, FragmentManager manager) {
        DialogFragment dialog = ChipFatalDialogFragment.newInstance(dialogHost);

        // A new dialog is built each time but shown only when no fragment with this tag is
        // present, which keeps a second copy from stacking.
        if (manager.findFragmentByTag("document.chip.common.ui.ChipFatalDialogFragment") == null) {
            dialog.show(manager, "document.chip.common.ui.ChipFatalDialogFragment");
        }
    }
}
