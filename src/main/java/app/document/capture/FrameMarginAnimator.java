/*
 * Animation listener that copies each animated integer into the top margin of the host's frame
 * view, so the frame slides as the animation runs.
 */
package app.document.capture;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

/**
 * 機能：枠の移動アニメーション
 */
public class FrameMarginAnimator implements ValueAnimator.AnimatorUpdateListener {

  public final FaceFrameHolder host;

  public FrameMarginAnimator(FaceFrameHolder host) {
    this.host = host;
  }
  @Override public void onAnimationUpdate(ValueAnimator animation) {
    if (host == null) {
      return;
    }

    // Unboxing cast: the animator must produce Integer values, as ValueAnimator.ofInt does; a
    // float animator throws ClassCastException here.
    int margin = (int) animation.getAnimatedValue();

    RelativeLayout frameLayoutForBacklight = ((FaceFrameHolder) host).frameView;
    int frameOffset = FaceFrameView.frameOffset;

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) frameLayoutForBacklight.getLayoutParams();

    layoutParams.topMargin = margin;
    // Changing the layout params does not move the view by itself; requestLayout makes the new top
    // margin take effect.
    frameLayoutForBacklight.requestLayout();
  }
}
