package app.document.capture;

import android.view.View;

/**
 * Switches the result views to the diagonal overlay: the frame is hidden but keeps its space, the
 * plain overlay is removed from layout, and the diagonal overlay is shown.
 */
public class ResultViewsRunnable implements Runnable {

    public final DocumentVerificationFragment views;

    public ResultViewsRunnable(DocumentVerificationFragment holder) {
        views = holder;
    }

    @Override
    public void run() {
        views.frameView.setVisibility(View.INVISIBLE);
        views.overlayView.setVisibility(View.GONE);
        views.diagonalOverlayView.setVisibility(View.VISIBLE);
    }
}
