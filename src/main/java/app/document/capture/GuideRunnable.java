package app.document.capture;

import android.view.View;

/**
 * Shows or hides the header's second subtitle for the screen being shown.
 */
public class GuideRunnable implements Runnable {
    public View view;
    public int guide;

    @Override
    public void run() {
        view.setVisibility(guide);
    }
}
