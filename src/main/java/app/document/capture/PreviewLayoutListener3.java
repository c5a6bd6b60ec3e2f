/*
 * On each global layout, reads the preview view's left, top, width and height and posts them as a
 * SurfaceRectUpdate to the controller's timer, instead of handling them inside the layout pass.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class PreviewLayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FaceVerificationFragment fragment;

    public PreviewLayoutListener3(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        FaceSessionController controller = this.fragment.presenter;
        // Left and top are relative to the parent view, not the screen.
        int x = this.fragment.previewView.getLeft();
        int y = this.fragment.previewView.getTop();
        int width = this.fragment.previewView.getWidth();
        int height = this.fragment.previewView.getHeight();

        controller.timer.post(new SurfaceRectUpdate(controller,
                x,
                y,
                width,
                height));
    }
}
