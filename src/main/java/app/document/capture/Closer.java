package app.document.capture;

import android.app.Activity;

/**
 * Finishes the activity of a flow that has ended.
 */
public class Closer {
    public static void close(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
