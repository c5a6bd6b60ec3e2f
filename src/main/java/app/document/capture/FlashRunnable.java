package app.document.capture;

/**
 * Runnable form of flashView.flash(), so it can be posted or scheduled.
 */
public class FlashRunnable implements Runnable {
    public final FaceVerificationFragment fragment;

    public FlashRunnable(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.flashView.flash();
    }
}
