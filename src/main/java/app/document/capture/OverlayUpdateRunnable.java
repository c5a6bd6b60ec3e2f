/*
 * Hides the main overlay, sets the crop edges of the diagonal overlay to the four given values and
 * redraws it. It is built as a Runnable, so it can be posted and run later.
 */
package app.document.capture;

import android.view.View;

import asia.liquidinc.ekyc.applicant.common.ui.VectorDrawableCroppedOverlayView;

public class OverlayUpdateRunnable implements Runnable {
    public final DocumentVerificationFragment fragment;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public OverlayUpdateRunnable(DocumentVerificationFragment fragment, float padLeft, float padTop, float padRight, float padBottom) {
        this.fragment = fragment;
        this.left = padLeft;
        this.top = padTop;
        this.right = padRight;
        this.bottom = padBottom;
    }

    @Override
    public void run() {
        // Hiding the main overlay leaves only the diagonal overlay showing.
        this.fragment.overlayView.setVisibility(View.GONE);
        VectorDrawableCroppedOverlayView overlay = this.fragment.diagonalOverlayView;
        overlay.cropLeft = this.left;
        overlay.cropTop = this.top;
        overlay.cropRight = this.right;
        overlay.cropBottom = this.bottom;
        // The crop fields are written directly, without a setter, so invalidate() is what makes
        // the view redraw with the new edges.
        overlay.invalidate();
    }
}
