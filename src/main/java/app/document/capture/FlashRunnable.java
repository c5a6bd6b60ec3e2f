package app.document.capture;

import face.verification.ui.FlashColor;

/**
 * Runnable form of flashView.flash(color), so it can be posted or scheduled.
 */
public class FlashRunnable implements Runnable {
    public final FaceVerificationFragment fragment;
    public final FlashColor flash;
    public final int color;

    public FlashRunnable(FaceVerificationFragment fragment, FlashColor flash, int color) {
        this.fragment = fragment;
        this.flash = flash;
        this.color = color;
    }

    @Override
    public void run() {
        fragment.flashView.flash(color);
        // From now on the screen shows this colour: the session is told which (a FlashColor's index
        // is its display mode), so the flash steps go on and the frames lit by it are kept.
        fragment.presenter.setDisplayMode(flash.flashIndex);
    }
}
