/*
 * Holds a fatal error and shows it in a DocumentFatalDialogFragment under a fixed tag. It only
 * does so when no fragment with that tag is already present, so repeated errors show a single
 * dialog.
 */
package app.document.capture;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.document.scan.FatalError;

/**
 * Shows the fatal error dialog of the document screen, once.
 */
public class ShowErrorDialogTask implements ChipStepAction {
    public final FatalError error;

    /**
     * The fragment argument is not kept, so both constructors build the same task.
     */
    public ShowErrorDialogTask(DocumentVerificationFragment fragment, FatalError error) {
        this.error = error;
    }

    public ShowErrorDialogTask(DocumentCaptureFragment fragment, FatalError error) {
        this.error = error;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("document.common.ui.DocumentFatalDialogFragment") == null) {
            DocumentFatalDialogFragment.newInstance(error).show(fragmentManager, "document.common.ui.DocumentFatalDialogFragment");
        }
    }
}
