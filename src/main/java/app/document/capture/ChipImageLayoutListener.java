/*
 * After each layout pass, measures the image view's bounds in the frame's coordinates and hands
 * them to the controller's chipState as an OverlayBoundsUpdateTask. Running on global layout means
 * the values come from the latest layout.
 */
package app.document.capture;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ChipImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment2 owner;
    public final ImageView imageView;

    public ChipImageLayoutListener(DocumentCaptureFragment2 target, ImageView imageView) {
        this.owner = target;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        CardBackCaptureFlow presenter = owner.controller;
        // The frame offset is added to the image offset, for example frame left 16 and image left
        // 40 give 56.
        int overlayLeftPx = owner.frameView.getLeft() + imageView.getLeft();
        int overlayTopPx = owner.frameView.getTop() + imageView.getTop();
        int overlayWidthPx = imageView.getWidth();
        int overlayHeightPx = imageView.getHeight();

        presenter.chipState.post(new OverlayBoundsUpdateTask(
                presenter,
                overlayLeftPx,
                overlayTopPx,
                overlayWidthPx,
                overlayHeightPx
        ));
    }
}
