/*
 * Acts only when the animation ends: the pre-reading alert is made visible and its text is set
 * from the view's animationDuration. After 3000 ms, an ExplanationStartRunnable is posted on the
 * view's handler.
 */
package app.document.capture;

import android.view.View;
import android.view.animation.Animation;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ExplanationFirstAnimationView;

public class ReadingAlertAnimationListener implements Animation.AnimationListener {
    public final ExplanationFirstAnimationView view;

    public ReadingAlertAnimationListener(ExplanationFirstAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.readingBeforeAlert.setVisibility(View.VISIBLE);
        view.readingBeforeAlert.setText(view.animationDuration);
        view.handler.postDelayed(new ExplanationStartRunnable(view), 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
