/*
 * Global layout callback that, on each layout pass, posts a ProgressTask with the frame view's
 * current height through the presenter's documentType.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentCaptureFragment host;

    public LayoutHeightListener(DocumentCaptureFragment host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        host.presenter.documentType.post(new ProgressTask(host.presenter, host.frameView.getHeight()));
    }
}
