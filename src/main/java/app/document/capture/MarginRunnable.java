/*
 * A Runnable that moves a DocumentCaptureFragment's frame view to a new top margin while keeping
 * its other three margins.
 */
package app.document.capture;

import android.widget.RelativeLayout;

public class MarginRunnable implements Runnable {
    public final DocumentCaptureFragment fragment;
    public final int topMargin;

    public MarginRunnable(DocumentCaptureFragment fragment, int topMargin) {
        this.fragment = fragment;
        this.topMargin = topMargin;
    }

    @Override
    public void run() {
        // The cast fails with ClassCastException unless the frame view's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.frameView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, this.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        this.fragment.frameView.setLayoutParams(layoutParams);
    }
}
