/*
 * Shows the camera permission dialog when performed, unless a fragment with the same tag is
 * already registered, so repeated calls do not stack dialogs.
 */
package app.document.capture;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CameraPermissionPrompt2 implements ChipStepAction {
    public CameraPermissionPrompt2(DocumentVerificationFragment fragment) {

    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager) {
        DialogFragment dialog = new CameraPermissionDialogFragment();
        // The lookup and the show use the same tag, and that match is what prevents duplicates.
        if (fragmentManager.findFragmentByTag("common.ui.camera.CameraPermissionDialogFragment") == null) {
            dialog.show(fragmentManager, "common.ui.camera.CameraPermissionDialogFragment");
        }
    }
}
