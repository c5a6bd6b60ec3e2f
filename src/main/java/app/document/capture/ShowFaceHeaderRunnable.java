/*
 * Copies the screen's title and two subtitle resources into the face header's three text views;
 * header and screen must be set before run, and run must happen on the UI thread.
 */
package app.document.capture;

import asia.liquidinc.ekyc.applicant.face.ui.FaceHeaderView;

import face.verification.ui.FaceVerificationScreen;

public class ShowFaceHeaderRunnable implements Runnable {
    public FaceHeaderView header;
    public FaceVerificationScreen screen;

    @Override
    public void run() {
        header.titleText.setText(screen.headerRes);
        header.subTitleFirstText.setText(screen.subtitleRes);
        header.subTitleSecondText.setText(screen.secondSubtitleRes);
    }
}
