/*
 * Shows the camera permission dialog with a fixed tag, unless a fragment with that tag is already
 * in the manager, which keeps repeated calls from stacking dialogs.
 */
package app.document.capture;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.app.Activity;

public class PermissionDialogAction implements ChipStepAction {

    public PermissionDialogAction(DocumentCaptureFragment ctx) {
    }

    @Override
    public void perform(
        Activity activity,
        FragmentManager manager
    ) {
        DialogFragment df = new CameraPermissionDialogFragment();
        String tag = "common.ui.camera.CameraPermissionDialogFragment";
        if (manager.findFragmentByTag(tag) == null) {
            df.show(manager, tag);
        }
    }
}
