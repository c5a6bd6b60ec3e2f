package app.document.capture;

/**
 * Closes the progress dialog once the session has started, finished or failed.
 */
public class FragmentResultRunnable implements Runnable {
    public final FaceVerificationFragment fragment;

    public FragmentResultRunnable(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog.isAdded()) {
            fragment.progressDialog.dismissAllowingStateLoss();
        }
    }
}
