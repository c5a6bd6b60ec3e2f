/*
 * When perform runs, shows a ChipFatalDialogFragment built from the stored ChipFatalError, unless
 * a dialog with the same tag is already attached.
 */
package app.document.capture;

import android.app.Activity;

import app.chip.error.ChipFatalError;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ChipFatalErrorPresenter implements ChipStepAction {
    public final ChipFatalError errorModel;

    /**
     * Only the error is kept; newInstance reads it when perform builds the dialog.
     */
    public ChipFatalErrorPresenter(DocumentCaptureFragment2 fragment, ChipFatalError error) {
        this.errorModel = error;
    }

    @Override
    public void perform(final Activity act, FragmentManager fm) {
        final DialogFragment dialog = ChipFatalDialogFragment.newInstance(errorModel);
        // The tag check keeps repeated perform calls from stacking fatal dialogs.
        if (fm.findFragmentByTag("document.chip.common.ui.ChipFatalDialogFragment") == null) {
            dialog.show(fm, "document.chip.common.ui.ChipFatalDialogFragment");
        }
    }
}
