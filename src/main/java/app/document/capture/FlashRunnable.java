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
    }
}
