/*
 * Runnable that applies one DriverLicenseCaptureStep to the owner's frame view: the step's iconRes
 * becomes the card frame image and its visibility value goes to the check mark. It changes views,
 * so it must run on the Android UI thread.
 */
package app.document.capture;

import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;

public class FrameStateUpdater implements Runnable {

    public final DocumentVerificationFragment owner;
    public final DriverLicenseCaptureStep state;

    public FrameStateUpdater(DocumentVerificationFragment owner, DriverLicenseCaptureStep state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        DocumentFrameView frameView = owner.frameView;
        DriverLicenseCaptureStep state = this.state;
        frameView.cardFrameImage.setImageResource(state.iconRes);
        frameView.checkMarkImage.setVisibility(state.visibility);
    }
}
