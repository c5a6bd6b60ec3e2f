/*
 * Global-layout listener that passes the position where the verification screen's header ends to
 * the presenter's document type.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class LayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentVerificationFragment host;

    public LayoutListener3(DocumentVerificationFragment host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        // Header bottom is top plus height; for example, top 40 and height 120 post 160.
        host.presenter.documentType.post(new SetValueCallback(host.presenter, host.headerView.getTop() + host.headerView.getHeight()));
    }
}
