package app.document.capture;

import android.animation.ValueAnimator;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

/**
 * While the face frame's bounds are animated, keeps the frame image at the frame's size.
 */
public class FrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FaceFrameHolder holder;

    public FrameUpdateListener(FaceFrameHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FaceFrameView view = holder.frameView;
        view.setFrameSize(view.getWidth(), view.getHeight());
    }
}
