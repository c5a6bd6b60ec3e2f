package app.document.capture;

import android.widget.TextView;

/**
 * Shows how many frames in a row found the card, in the annotate text of the document screen or
 * of the card back capture.
 */
public class ProgressUpdateTask implements Runnable {
    public final TextView view;
    public final int count;

    public ProgressUpdateTask(TextView view, int count) {
        this.view = view;
        this.count = count;
    }

    @Override
    public void run() {
        view.setText(String.valueOf(count));
    }
}
