/*
 * On every global layout pass, reads the preview view's current width and height and posts them as
 * a PreviewSizeTask through the presenter's documentType, so the presenter gets the size after
 * layout.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class CaptureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;

    public CaptureLayoutListener(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        DocumentScanPresenter presenter = fragment.presenter;
        int width = fragment.previewView.getWidth();
        int height = fragment.previewView.getHeight();
        presenter.documentType.post(new PreviewSizeTask(presenter, width, height));
    }
}
