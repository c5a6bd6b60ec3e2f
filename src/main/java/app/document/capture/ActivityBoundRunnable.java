package app.document.capture;

import android.app.Activity;

/**
 * Runs a UI task only while the activity it was posted from is still there.
 */
public class ActivityBoundRunnable implements Runnable {
    public final Runnable task;
    public final Activity activity;

    public ActivityBoundRunnable(Runnable task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            task.run();
        }
    }
}
