/*
 * Runnable that changes only the top margin of the host's frame view and keeps the left, right and
 * bottom margins.
 */
package app.document.capture;

import android.widget.RelativeLayout;

public class TopMarginUpdater implements Runnable {
    public final DocumentCaptureFragment2 host;
    public final int topMargin;

    public TopMarginUpdater(DocumentCaptureFragment2 host, int topMargin) {
        this.host = host;
        this.topMargin = topMargin;
    }

    @Override
    public void run() {
        // The view's params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.host.frameView.getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, this.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        // Setting the params back makes the view request a layout with the new margin.
        this.host.frameView.setLayoutParams(layoutParams);
    }
}
