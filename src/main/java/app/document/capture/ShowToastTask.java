package app.document.capture;

import android.view.View;
import app.document.scan.DocumentToastType;

/**
 * Shows a page's guide toast on the passport screen, then hides it and dismisses it in the flow.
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
        // As on the card screen (ToastPresenter): after 4 s the toast hides and the page goes on.
        fragment.toastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.toastView.setVisibility(View.GONE);
                fragment.presenter.documentType.post(new DocumentScanStep(fragment.presenter));
            }
        }, 2000 * 2);
    }
}
