/*
 * After each layout pass, reads the preview view's width and height and posts a StateUpdateTask
 * carrying the presenter to documentType.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class ChipSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentVerificationFragment owner;

    public ChipSizeListener(DocumentVerificationFragment previewView) {
        this.owner = previewView;
    }

    @Override
    public void onGlobalLayout() {
        DocumentCapturePresenter presenter = owner.presenter;
        int previewWidth = owner.previewView.getWidth();
        int previewHeight = owner.previewView.getHeight();

        presenter.documentType.post(new StateUpdateTask(
                presenter,
                previewWidth,
                previewHeight
        ));
    }
}
