/*
 * Turns the default display's rotation plus the configuration's current orientation into an
 * ActivityInfo screen-orientation constant, working the same on devices whose natural orientation
 * is portrait or landscape.
 */
package app.core.device;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The screen's current orientation as an ActivityInfo.SCREEN_ORIENTATION_* value.
 */
public final class DeviceOrientation {
    private DeviceOrientation() {
    }

    public static int getRotation(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // A device whose natural orientation is portrait is portrait at 0 and 180 degrees.
        boolean naturalPortrait = portrait == (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
        // For example, a portrait-natural phone turned to ROTATION_90 reports landscape, so
        // naturalPortrait is true and LANDSCAPE results, while a landscape-natural device at
        // ROTATION_90 reports portrait, giving REVERSE_PORTRAIT.
        switch (rotation) {
            case Surface.ROTATION_90:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_180:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Covers ROTATION_0: the device's natural orientation, portrait or landscape.
            default:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }
}
