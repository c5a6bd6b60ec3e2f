package app.document.capture;

import android.app.Activity;

public class CameraPermissionPrompt2 implements ChipStepAction {
    public CameraPermissionPrompt2(DocumentVerificationFragment fragment) {

    }

    @Override
    public void execute(Activity activity, d.l.a.g_2 fragmentManager) {
        d.l.a.b dialog = new CameraPermissionDialogFragment();
        // The dialog is shown only when f returns null for this tag. Keep both tag strings
        // identical.
        if (fragmentManager.f("common.ui.camera.CameraPermissionDialogFragment") == null) {
            dialog.show(fragmentManager, "common.ui.camera.CameraPermissionDialogFragment");
        }
    }
}
