/*
 * Shows the hand toast for a CardType: it sets the type's icon and text, fades the toast in, and
 * 4000 ms later fades it out, hides it and posts a ResourceReleaseTask to the presenter's
 * documentType.
 */
package app.document.capture;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.document.scan.CardType;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHandToastView;

public class HandToastPresenter implements ToastAction {

    public final DocumentVerificationFragment owner;
    public final CardType hint;

    public HandToastPresenter(DocumentVerificationFragment owner, CardType hint) {
        this.owner = owner;
        this.hint = hint;
    }

    @Override
    public void show(Context context) {
        DocumentHandToastView toastView = owner.handToastView;
        CardType hint = this.hint;
        toastView.handToastImage.setImageResource(hint.iconRes);
        toastView.handToastText.setText(hint.toastRes);
        toastView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        toastView.setVisibility(View.VISIBLE);

        // The delayed runnable reads owner.handToastView and owner.presenter again when it fires,
        // so it acts on whatever those fields hold 4000 ms later, not on the values seen at show
        // time; the context is captured from this call.
        toastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                owner.handToastView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                owner.handToastView.setVisibility(View.GONE);
                DocumentCapturePresenter presenter = owner.presenter;
                presenter.documentType.post(new ResourceReleaseTask(presenter));
            }
        }, 4000L);
    }
}
