package app.document.capture;

import android.view.View;

/**
 * Shows the overlay and fits its frame to the card guide, with the fragment's corner radius.
 */
public class HighlightTask implements Runnable {
    public final DocumentCaptureFragment2 view;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public HighlightTask(DocumentCaptureFragment2 view, float left, float top, float right, float bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        view.overlayView.setVisibility(View.VISIBLE);
        view.overlayView.setFrame(left, top, right, bottom, view.cardFrameRadius);
    }
}
