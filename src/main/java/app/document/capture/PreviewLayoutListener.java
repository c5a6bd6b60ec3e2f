/*
 * On each global layout pass, copies the observed view's current height into
 * presenter.tracker.layoutHeight. The listener does not remove itself, so it keeps the tracker in
 * step with every later layout.
 */
package app.document.capture;

import android.view.View;
import android.view.ViewTreeObserver;

public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;
    public final View view;

    public PreviewLayoutListener(
        DocumentCaptureFragment fragment,
        View view
    ) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        DocumentScanPresenter presenter = fragment.presenter;
        View view = this.view;
        view.getWidth();
        int height = view.getHeight();
        presenter.tracker.layoutHeight = height;
    }
}
