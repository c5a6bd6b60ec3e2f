package app.document.capture;

import android.app.Activity;
import android.os.Bundle;

import face.verification.ui.FatalErrorType;

public class FaceFatalDialogLauncher implements ChipStepAction {

    public final FatalErrorType errorType;

    /**
     * owner is not kept; only the error type is stored.
     */
    public FaceFatalDialogLauncher(FaceVerificationFragment owner, FatalErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public void perform(Activity activity, d.l.a.g_2 manager) {
        FatalErrorType errorType = this.errorType;
        int marker = FaceFatalDialogFragment.initMarker;
        Bundle bundle = new Bundle();
        // The error is passed by enum name, along with its extra title and message.
        bundle.putString("name", errorType.name());
        bundle.putString("additional_data_title", errorType.additionalTitle);
        bundle.putString("additional_data_message", errorType.additionalMessage);
        FaceFatalDialogFragment dialog = new FaceFatalDialogFragment();
        dialog.setArguments(bundle);
        // The dialog is shown only when f returns null for this tag.
        if (manager.f("face.ui.FaceFatalDialogFragment") == null) {
            dialog.show(manager, "face.ui.FaceFatalDialogFragment");
        }
    }
}
