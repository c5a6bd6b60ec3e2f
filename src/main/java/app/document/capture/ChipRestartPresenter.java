/*
 * Implements a chip step that opens the restart dialog for the stored chip error, using the
 * fragment tag to avoid showing a second copy.
 */
package app.document.capture;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.chip.error.ChipDialogError;

/**
 * Shows the chip restart dialog unless one with the same tag is already added.
 */
public class ChipRestartPresenter implements ChipStepAction {

    public final ChipDialogError chipAction;

    /**
     * Only chipAction is kept; the fragment argument is not stored.
     */
    public ChipRestartPresenter(DocumentCaptureFragment2 fragment,
                                ChipDialogError chipAction) {
        this.chipAction = chipAction;
    }

    @Override
    public void perform(Activity host, FragmentManager fm) {
        DialogFragment dialog = ChipRestartDialogFragment.newInstance(chipAction);
        // The tag looked up and the tag passed to show must stay identical, or an already-shown
        // dialog is no longer detected.
        if (fm.findFragmentByTag("document.chip.common.ui.ChipRestartDialogFragment") == null) {
            dialog.show(fm, "document.chip.common.ui.ChipRestartDialogFragment");
        }
    }
}
