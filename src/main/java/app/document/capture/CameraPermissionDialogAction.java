package app.document.capture;

import android.app.Activity;

import d.l.a.g_2;

/**
 * Shows the camera permission dialog only when none is registered under the same tag, so repeated
 * calls never stack dialogs.
 */
public class CameraPermissionDialogAction implements ChipStepAction {

    public CameraPermissionDialogAction(CameraPermissionHost host) {
    }

    @Override
    public void perform(Activity activity, g_2 fragmentManager2) {
        d.l.a.b cameraPermissionDialogFragment = new CameraPermissionDialogFragment();
        if (fragmentManager2.f("common.ui.camera.CameraPermissionDialogFragment") == null) {
            cameraPermissionDialogFragment.show(fragmentManager2, "common.ui.camera.CameraPermissionDialogFragment");
        }
    }
}
