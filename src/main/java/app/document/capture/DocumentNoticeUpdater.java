/*
 * When run, applies a DocumentNotice's message resource and visibility to a TextView.
 */
package app.document.capture;

import android.widget.TextView;

import app.document.scan.DocumentNotice;

public class DocumentNoticeUpdater implements Runnable {
    public DocumentNotice notice;
    public TextView textView;

    @Override
    public void run() {
        // With no notice set, the text view is left unchanged, but textView must be set before a
        // non-null notice is run.
        if (this.notice == null) {
            return;
        }

        this.textView.setText(this.notice.messageRes);
        this.textView.setVisibility(this.notice.visibility);
    }
}
