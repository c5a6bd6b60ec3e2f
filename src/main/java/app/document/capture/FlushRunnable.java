/*
 * Runnable that closes the owning DocumentCaptureFragment's progress dialog each time it runs.
 */
package app.document.capture;

public class FlushRunnable implements Runnable {

    public final DocumentCaptureFragment owner;

    public FlushRunnable(DocumentCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.close();
    }

}
