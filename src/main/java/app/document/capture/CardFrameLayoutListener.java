/*
 * On each layout pass, measures the card frame image in the frame view's parent and posts that
 * rectangle to the presenter's session.
 */
package app.document.capture;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Passes the card frame image's rectangle, in the frame view's parent, to the presenter as the
 * guide rectangle.
 */
public class CardFrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentVerificationFragment owner;
    public final ImageView imageView;

    public CardFrameLayoutListener(DocumentVerificationFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        final DocumentCapturePresenter presenter = owner.presenter;
        // The image's left and top are relative to frameView, so adding frameView's own offset
        // gives coordinates in its parent.
        final int left = owner.frameView.getLeft() + imageView.getLeft();
        final int top = owner.frameView.getTop() + imageView.getTop();
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();
        // The values are captured as finals now; the session changes only when the posted step
        // runs.
        presenter.documentType.post(new ChipStep() {
            @Override
            public void perform() {
                presenter.session.setEnd(left, top, width, height);
            }
        });
    }
}
