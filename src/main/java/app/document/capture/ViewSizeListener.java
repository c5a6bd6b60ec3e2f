/*
 * After each layout pass, reads the view's width and height and posts a StateUpdateTask to
 * chipState, built from the controller's frame settings data.
 */
package app.document.capture;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment2 owner;
    public final View view;

    public ViewSizeListener(DocumentCaptureFragment2 target, View configResolver) {
        this.owner = target;
        this.view = configResolver;
    }

    @Override
    public void onGlobalLayout() {
        CardBackCaptureFlow presenter = owner.controller;
        int viewWidthPx = view.getWidth();
        int viewHeightPx = view.getHeight();

        // Unlike ChipSizeListener, the task gets the frame settings data rather than the presenter
        // itself.
        presenter.chipState.post(new StateUpdateTask(
                presenter.dependencies.frameSettings.data,
                viewWidthPx,
                viewHeightPx
        ));
    }
}
