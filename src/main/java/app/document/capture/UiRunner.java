package app.document.capture;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;

/**
 * Runs a screen action on the main thread after a delay (the restart dialog waits 50 ms).
 */
public class UiRunner {
    public static void postDelayed(final Fragment fragment, final ChipStepAction action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentUtils.runOnUi(fragment, action);
            }
        }, delayMillis);
    }
}
