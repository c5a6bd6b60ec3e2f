package app.document.capture;

/**
 * Shows how many frames in a row found the card.
 */
public class ProgressUpdateTask implements Runnable {
    public final DocumentVerificationFragment fragment;
    public final int count;

    public ProgressUpdateTask(DocumentVerificationFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        fragment.annotateTextView.setText(String.valueOf(count));
    }
}
