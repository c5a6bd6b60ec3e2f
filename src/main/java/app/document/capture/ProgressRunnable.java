package app.document.capture;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

import face.verification.ui.FaceAreaState;

/**
 * Puts the face frame into the state of the screen being shown.
 */
public class ProgressRunnable implements Runnable {
    public FaceFrameView view;
    public FaceAreaState progress;

    @Override
    public void run() {
        view.applyState(progress);
    }
}
