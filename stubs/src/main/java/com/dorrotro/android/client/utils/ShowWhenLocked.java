package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Stand-in for the FIDO client SDK core's lock-screen helper (vendor code, not in the first commit):
 * lets an authenticator screen show over the lock screen and turn the screen on.
 */
public final class ShowWhenLocked {

    private ShowWhenLocked() {
    }

    @SuppressWarnings("deprecation")
    public static void enable(Activity activity) {
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }
}
