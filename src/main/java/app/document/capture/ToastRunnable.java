package app.document.capture;

import android.view.View;

/**
 * Hides the toast once the flash screen is hidden.
 */
public class ToastRunnable implements Runnable {
    public final FaceVerificationFragment fragment;

    public ToastRunnable(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.toastTextView.setVisibility(View.GONE);
    }
}
