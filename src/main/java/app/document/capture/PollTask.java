/*
 * Runnable that, when run, dismisses the dialog of the fragment's overlay tracker; it holds no
 * other state.
 */
package app.document.capture;

public class PollTask implements Runnable {
    public final DocumentCaptureFragment2 service;

    public PollTask(DocumentCaptureFragment2 fragment) {
        this.service = fragment;
    }

    @Override
    public void run() {
        this.service.overlayTracker.dismissDialog();
    }
}
