package app.document.capture;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final DocumentCaptureFragment2 host;

    public ConfirmClickListener(DocumentCaptureFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The header back button cancels the same way as the back key.
        host.onConfirm();
    }
}
