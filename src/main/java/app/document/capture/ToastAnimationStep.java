/*
 * Shows a document toast on the fragment's toast view: it fades in with the toast's text, stays
 * for delayMillis, then fades out, is hidden, and posts a ChipDismissStep to the controller's
 * chipState.
 */
package app.document.capture;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.document.scan.DocumentToastType;

public class ToastAnimationStep implements ToastAction {
    public final DocumentCaptureFragment2 fragment;
    public final DocumentToastType toast;
    public final long delayMillis;

    public ToastAnimationStep(DocumentCaptureFragment2 fragment, DocumentToastType toast, long delayMillis) {
        this.fragment = fragment;
        this.toast = toast;
        this.delayMillis = delayMillis;
    }

    @Override
    public void show(final Context context) {
        fragment.toastView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        fragment.toastView.setText(toast.toastRes);
        fragment.toastView.setVisibility(View.VISIBLE);
        // The context is captured so that the delayed runnable can load the fade-out animation;
        // with delayMillis 2000, the toast is hidden about two seconds after show.
        fragment.toastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.toastView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                fragment.toastView.setVisibility(View.GONE);
                fragment.controller.chipState.post(new ChipDismissStep(fragment.controller));
            }
        }, delayMillis);
    }
}
