/*
 * Runnable that shows the card frame overlay, hides the diagonal overlay and sets the overlay
 * frame to the stored rectangle. The coordinates are fixed at construction, but cardFrameRadius is
 * read from the fragment when run() executes.
 */
package app.document.capture;

import android.view.View;

public class RevealAnimation implements Runnable {


    public final DocumentVerificationFragment view;
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public RevealAnimation(DocumentVerificationFragment view, float x, float y, float width, float height) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        view.overlayView.setVisibility(View.VISIBLE);
        view.diagonalOverlayView.setVisibility(View.GONE);
        view.overlayView.setFrame(
                x,
                y,
                width,
                height,
                view.cardFrameRadius);
    }
}
