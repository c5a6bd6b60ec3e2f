package app.document.capture;

import android.app.Activity;

import d.l.a.g_2;

public class CameraPermissionPresenter2 implements ChipStepAction {

    public CameraPermissionPresenter2(DocumentCaptureFragment2 target) {
    }

    @Override
    public void showDialog(final Activity act, final g_2 fm) {

        final d.l.a.b dialogFragment = new CameraPermissionDialogFragment();
        // The tag check stops a second permission dialog from stacking on one already shown.
        if (fm.f("common.ui.camera.CameraPermissionDialogFragment") == null) {
            dialogFragment.show(fm, "common.ui.camera.CameraPermissionDialogFragment");
        }
    }
}
