/*
 * Shows the camera-permission dialog when it runs, unless the fragment manager already holds a
 * fragment under the dialog's tag.
 */
package app.document.capture;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class CameraPermissionDialogAction implements ChipStepAction {

    public CameraPermissionDialogAction(FaceVerificationFragment host) {
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager2) {
        androidx.fragment.app.DialogFragment cameraPermissionDialogFragment = new CameraPermissionDialogFragment();
        // Checking the tag first keeps a second copy of the dialog from stacking on top when this
        // action runs again before the first is dismissed.
        if (fragmentManager2.findFragmentByTag("common.ui.camera.CameraPermissionDialogFragment") == null) {
            cameraPermissionDialogFragment.show(fragmentManager2, "common.ui.camera.CameraPermissionDialogFragment");
        }
    }
}
