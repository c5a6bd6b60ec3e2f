/*
 * Carries a fragment and a document side so that the header update can run later as a Runnable.
 */
package app.document.capture;

import app.document.scan.DocumentSide;

/**
 * Shows the side to photograph in the header.
 */
public class PhotoSequenceTask implements Runnable {
    public final DocumentVerificationFragment fragment;
    public final DocumentSide side;

    public PhotoSequenceTask(DocumentVerificationFragment fragment, DocumentSide side) {
        this.fragment = fragment;
        this.side = side;
    }

    @Override
    public void run() {
        // The header view is looked up on the fragment when this runs, not when the task is built.
        fragment.headerView.bindData(side);
    }
}
