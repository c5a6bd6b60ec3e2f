package app.document.capture;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Passes the size of the screen's root view to the presenter after each layout.
 */
public class ViewportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentVerificationFragment owner;
    public final View view;

    public ViewportLayoutListener(DocumentVerificationFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        DocumentCapturePresenter presenter = owner.presenter;
        presenter.documentType.post(new StateUpdateTask(presenter, view.getWidth(), view.getHeight()));
    }
}
