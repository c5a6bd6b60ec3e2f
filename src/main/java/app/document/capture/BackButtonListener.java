package app.document.capture;

import android.view.View;

/**
 * The header's back button ends the face flow as the system back key does.
 */
public class BackButtonListener implements View.OnClickListener {
    public final FaceVerificationFragment fragment;

    public BackButtonListener(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.cancelByUser();
    }
}
