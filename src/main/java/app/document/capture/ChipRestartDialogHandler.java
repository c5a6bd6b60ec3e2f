/*
 * Shows the chip restart dialog for a stored chip dialog error, at most once at a time per
 * fragment manager.
 */
package app.document.capture;

import android.app.Activity;
import app.chip.error.ChipDialogError;
import app.chip.reading.ChipIdentificationFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ChipRestartDialogHandler implements ChipStepAction {
    public final ChipDialogError dialogInfo;

    public ChipRestartDialogHandler(ChipIdentificationFragment fragment, ChipDialogError error) {
        dialogInfo = error;
    }

    @Override
    public void perform(Activity activity, FragmentManager fm) {
        DialogFragment dialog = ChipRestartDialogFragment.newInstance(dialogInfo);
        // The tag lookup stops a second dialog from stacking on one already added under the same
        // tag. A new dialog instance is still built before the check.
        if(fm.findFragmentByTag("document.chip.common.ui.ChipRestartDialogFragment") == null)
            dialog.show(fm, "document.chip.common.ui.ChipRestartDialogFragment");

    }
}
