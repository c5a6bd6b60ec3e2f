/*
 * Hides the explanation view's readingBeforeAlert with GONE, so it no longer takes layout space,
 * then starts the view's stored animation on its translateImage.
 */
package app.document.capture;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ExplanationFirstAnimationView;

public class ExplanationStartRunnable implements Runnable {
    public final ExplanationFirstAnimationView view;

    public ExplanationStartRunnable(ExplanationFirstAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.readingBeforeAlert.setVisibility(View.GONE);
        ExplanationFirstAnimationView view = this.view;
        view.translateImage.startAnimation(view.animation);
    }
}
