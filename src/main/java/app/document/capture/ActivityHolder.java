package app.document.capture;

import android.app.Activity;

/**
 * The activity a flow step finishes.
 */
public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
