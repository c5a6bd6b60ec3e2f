/*
 * Shows the toast text for a document message with a fade-in. After a delay it fades the text out,
 * hides it, and posts a StartCallback to the presenter, so the next step runs only after the toast
 * is hidden.
 */
package app.document.capture;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.document.scan.DocumentToastType;

public class ToastPresenter implements ToastAction {

    public final DocumentVerificationFragment binding;
    public final DocumentToastType message;

    public ToastPresenter(DocumentVerificationFragment binding, DocumentToastType message) {
        this.binding = binding;
        this.message = message;
    }


    @Override
    public void show(final Context context) {
        Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        binding.toastTextView.startAnimation(fadeIn);
        binding.toastTextView.setText(message.toastRes);
        binding.toastTextView.setVisibility(View.VISIBLE);
        // The delay is 2000 * 2 = 4000 ms, counted from when the text is shown.
        binding.toastTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                binding.toastTextView.startAnimation(fadeOut);
                // GONE is set right after the fade-out starts, so the hidden view also gives up
                // its layout space.
                binding.toastTextView.setVisibility(View.GONE);
                binding.presenter.documentType.post(new StartCallback(binding.presenter));
            }
        }, 2000 * 2);
    }
}
