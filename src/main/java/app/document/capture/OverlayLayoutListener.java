/*
 * Global-layout listener that, on every layout pass, posts a RenderTask to the controller's
 * chipState. The task gets the frame area's position and size, and it receives
 * controller.dependencies.frameSettings.data as its first argument.
 */
package app.document.capture;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RelativeLayout layout;
    public final DocumentCaptureFragment2 owner;

    public OverlayLayoutListener(DocumentCaptureFragment2 owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        CardBackCaptureFlow controller = owner.controller;
        // Left and top add the frame view's offset to the layout's offset within its parent; width
        // and height are the layout's own.
        controller.chipState.post(new RenderTask(
                controller.dependencies.frameSettings.data,
                owner.frameView.getLeft() + layout.getLeft(),
                owner.frameView.getTop() + layout.getTop(),
                layout.getWidth(),
                layout.getHeight()
        ));
    }
}
