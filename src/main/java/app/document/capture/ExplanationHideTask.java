/*
 * Runnable that hides the view's pre-reading alert and starts the view's stored animation on its
 * translate image.
 */
package app.document.capture;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ExplanationFirstAnimationView;

public class ExplanationHideTask implements Runnable {
    public final ExplanationFirstAnimationView view;

    public ExplanationHideTask(ExplanationFirstAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // GONE, unlike INVISIBLE, also frees the alert's layout space before the animation starts.
        this.view.readingBeforeAlert.setVisibility(View.GONE);
        ExplanationFirstAnimationView view = this.view;
        view.translateImage.startAnimation(view.animation);
    }
}
