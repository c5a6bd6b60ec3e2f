/*
 * Global-layout listener that, on every layout pass, posts a new RenderTask to the owner
 * presenter's documentType with the frame area's position and size.
 */
package app.document.capture;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class DocumentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RelativeLayout layout;
    public final DocumentVerificationFragment owner;

    public DocumentLayoutListener(DocumentVerificationFragment owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        DocumentCapturePresenter presenter = owner.presenter;
        // Left and top add the frame view's offset to the layout's own offset within its parent;
        // width and height are the layout's own.
        presenter.documentType.post(new RenderTask(
                presenter,
                owner.frameView.getLeft() + layout.getLeft(),
                owner.frameView.getTop() + layout.getTop(),
                layout.getWidth(),
                layout.getHeight()
        ));
    }
}
