package app.document.capture;

import android.widget.TextView;

import face.verification.ui.NoticeMessage;

/**
 * Shows the notice under the face frame, or hides it for NOTHING.
 */
public class NoticeRunnable implements Runnable {
    public TextView view;
    public NoticeMessage message;

    @Override
    public void run() {
        view.setText(message.messageRes);
        view.setVisibility(message.visibility);
    }
}
