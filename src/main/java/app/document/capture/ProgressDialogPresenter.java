/*
 * Action that shows the host's progress dialog under a fixed tag unless it is already added, so
 * repeated calls never add it twice.
 */
package app.document.capture;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class ProgressDialogPresenter implements ChipStepAction {

    public final DocumentCaptureFragment2 host;

    public ProgressDialogPresenter(DocumentCaptureFragment2 host) {
        this.host = host;
    }

    @Override
    public void perform(Activity activity, FragmentManager fm) {
        ProgressDialog2 dialog = host.overlayTracker;
        if (!dialog.isAdded()) {
            dialog.show(fm, "common.ui.ProgressDialogFragment");
        }
    }
}
