/*
 * Runnable that binds the stored document side into the owner's header view when run.
 */
package app.document.capture;

import app.document.scan.DocumentSide;

public class TaskRunner implements Runnable {
    public final DocumentCaptureFragment2 owner;
    public final DocumentSide task;

    public TaskRunner(DocumentCaptureFragment2 owner, DocumentSide task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        owner.headerView.bindData(task);
    }
}
