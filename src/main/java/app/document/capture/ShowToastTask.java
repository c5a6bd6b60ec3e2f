package app.document.capture;

import android.view.View;
import app.document.scan.DocumentToastType;

/**
 * Shows a page's guide toast on the passport screen.
 */
public class ShowToastTask implements Runnable {
    public final DocumentCaptureFragment fragment;
    public final DocumentToastType type;

    public ShowToastTask(DocumentCaptureFragment fragment, DocumentToastType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void run() {
        fragment.toastView.setText(type.toastRes);
        fragment.toastView.setVisibility(View.VISIBLE);
    }
}
