/*
 * After each layout pass, measures where the overlay layout sits and posts a crop action with that
 * rectangle to the presenter.
 */
package app.document.capture;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class OverlayLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;
    public final RelativeLayout layout;

    public OverlayLayoutListener2(DocumentCaptureFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        DocumentScanPresenter presenter = this.fragment.presenter;
        // Left and top add the frame view's offset to the layout's offset; for example, a frame at
        // left 20 with the layout at left 16 gives 36.
        int left = this.fragment.frameView.getLeft() + this.layout.getLeft();
        int top = this.fragment.frameView.getTop() + this.layout.getTop();
        int width = this.layout.getWidth();
        int height = this.layout.getHeight();
        // The crop action is posted, so it runs later rather than inside the layout callback.
        presenter.documentType.post(new RectCropAction(presenter, left, top, width, height));
    }
}
