/*
 * On each global layout, posts a task giving the presenter the header's bottom edge, top plus
 * height (for example 40 + 120 = 160). The listener is not removed here, so every layout pass
 * posts again.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class PreviewLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    
    public final DocumentCaptureFragment owner;
    
    public PreviewLayoutListener2(DocumentCaptureFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onGlobalLayout() {
        owner.presenter.documentType.post(
                new SetDocumentIndexTask(
                        owner.presenter,
                        owner.headerView.getTop() + owner.headerView.getHeight()
                )
        );
    }
}
