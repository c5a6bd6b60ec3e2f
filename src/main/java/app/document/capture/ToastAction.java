package app.document.capture;

import android.content.Context;

/**
 * Shows a toast on the screen; run on the UI thread with the screen's activity.
 */
public interface ToastAction {
    void show(Context context);
}
