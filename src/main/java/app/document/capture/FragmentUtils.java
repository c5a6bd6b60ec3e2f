/*
 * Helpers that move work onto a fragment's main thread. runOnUi and runOnUiDelayed read the
 * fragment's activity and fragment manager when they are called, drop the action if either is null
 * at that point, and skip it if the manager has been destroyed by the time it runs. postDelayed2
 * only posts a plain Runnable with a delay to the activity's main looper.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    /**
     * Hands the action the activity and manager captured here, so it sees them even if the
     * fragment detaches before the UI thread runs it.
     */
    public static void runOnUi(Fragment fragment, ChipStepAction action) {
        Activity activity = fragment.getActivity();
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) { return; }
        if (activity == null) { return; }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // a screen that ended meanwhile takes no more dialogs
                if (!fm.isDestroyed()) {
                    action.perform(activity, fm);
                }
            }
        });
    }

    /**
     * Same checks as runOnUi, but the action waits delay milliseconds before running.
     */
    public static void runOnUiDelayed(Fragment fragment, final ChipStepAction action, int delay) {
        final Activity activity = fragment.getActivity();
        final FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) { return; }
        if (activity == null) { return; }
        // A Handler bound to the main looper runs the action on the UI thread whatever thread
        // calls this.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // a screen that ended meanwhile takes no more dialogs
                if (!fm.isDestroyed()) {
                    action.perform(activity, fm);
                }
            }
        }, delay);
    }

    /**
     * Posts the task on the main looper after delay milliseconds, or drops it when the fragment
     * has no activity.
     */
    public static void postDelayed2(Fragment dlg, Runnable task, int delay) {
        final Activity activity = dlg.getActivity();
        if (activity == null) { return; }
        Handler handler = new Handler(activity.getMainLooper());
        // Unlike the two helpers above, nothing checks whether the screen is still alive when the
        // task runs.
        handler.postDelayed(task, delay);
    }

}
