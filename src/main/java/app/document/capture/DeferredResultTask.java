/*
 * Runnable that binds one stored document side into the target fragment's header view when run, so
 * the target's headerView must already exist at that point.
 */
package app.document.capture;

import app.document.scan.DocumentSide;

/**
 * {@link DocumentCaptureFragment} のヘッダービューに書類の面を渡すタスク
 */
public class DeferredResultTask implements Runnable {

    public final DocumentCaptureFragment target;
    public final DocumentSide task;

    public DeferredResultTask(DocumentCaptureFragment target, DocumentSide task) {
        this.target = target;
        this.task = task;
    }

    @Override
    public void run() {
        target.headerView.bindData(task);
    }
}
