package app.document.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

/**
 * Listener class for face frame animation
 */
public class FaceFrameAnimationEndListener extends AnimatorListenerAdapter {
    public final EventMarker mListener;

    public FaceFrameAnimationEndListener(EventMarker listener) {
        mListener = listener;
    }

    /**
     * On animation end, unfreezes the host's frame view. A null listener does nothing, and a
     * listener that isn't a FaceFrameHolder makes the cast throw.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (mListener != null) {
            FaceFrameView.setFrozen(((FaceFrameHolder) mListener).frameView, false);
        }
    }
}
