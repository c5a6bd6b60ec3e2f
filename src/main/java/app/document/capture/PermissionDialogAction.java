package app.document.capture;

import android.app.Activity;

/**
 * Shows the camera permission dialog under a fixed tag, and only when the lookup for that tag
 * returns null. The constructor argument is not kept.
 */
public class PermissionDialogAction implements ChipStepAction {

    public PermissionDialogAction(DocumentCaptureFragment ctx) {
    }

    @Override
    public void run(
        Activity activity,
        d.l.a.g_2 manager
    ) {
        d.l.a.b df = new CameraPermissionDialogFragment();
        String tag = "common.ui.camera.CameraPermissionDialogFragment";
        if (manager.f(tag) == null) {
            df.show(manager, tag);
        }
    }
}
