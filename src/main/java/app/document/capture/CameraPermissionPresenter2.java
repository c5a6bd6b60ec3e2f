/*
 * Shows the camera permission dialog through the given FragmentManager each time perform runs; the
 * constructor argument is not kept.
 */
package app.document.capture;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CameraPermissionPresenter2 implements ChipStepAction {

    public CameraPermissionPresenter2(DocumentCaptureFragment2 target) {
    }

    @Override
    public void perform(final Activity act, final FragmentManager fm) {

        final DialogFragment dialogFragment = new CameraPermissionDialogFragment();
        // The tag lookup stops a second perform call from adding another copy of the dialog while
        // one with this tag is still attached.
        if (fm.findFragmentByTag("common.ui.camera.CameraPermissionDialogFragment") == null) {
            dialogFragment.show(fm, "common.ui.camera.CameraPermissionDialogFragment");
        }
    }
}
