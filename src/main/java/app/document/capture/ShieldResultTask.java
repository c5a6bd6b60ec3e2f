package app.document.capture;

import android.view.View;

/**
 * Moves the shutter guide under the centre of the detected page.
 */
public class ShieldResultTask implements Runnable {
    public final DocumentCaptureFragment fragment;
    public final int position;

    public ShieldResultTask(DocumentCaptureFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        View button = fragment.takePictureButton;
        button.setTranslationX(position - (button.getLeft() + button.getWidth() / 2f));
    }
}
