package app.document.capture;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final DocumentCaptureFragment2 host;

    public ConfirmClickListener(DocumentCaptureFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // host.listener is read on each click, so it must be set before the view can be clicked.
        host.listener.onConfirm();
    }
}
