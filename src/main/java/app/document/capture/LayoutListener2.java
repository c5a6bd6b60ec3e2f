/*
 * Layout listener that, on each global layout pass, posts a FrameHeightUpdate to the presenter's
 * documentType. The update carries the frame view height measured at that moment.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class LayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentVerificationFragment owner;

    public LayoutListener2(DocumentVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        DocumentCapturePresenter presenter = owner.presenter;
        presenter.documentType.post(new FrameHeightUpdate(presenter, owner.frameView.getHeight()));
    }
}
