package app.document.capture;

/**
 * Shows the progress dialog while the photos are verified.
 */
public class PostCaptureDialogTask implements Runnable {
    public final DocumentVerificationFragment fragment;

    public PostCaptureDialogTask(DocumentVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showProgressDialog();
    }
}
