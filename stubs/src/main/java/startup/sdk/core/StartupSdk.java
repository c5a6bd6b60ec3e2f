package startup.sdk.core;

import android.content.Context;
import android.os.SystemClock;

/**
 * Stand-in for the vendor startup SDK, which no registry serves. MyApplication initialises it and sets
 * its level at start; the sign-in presenters send its sensor data in the X-acf-sensor-data header for
 * the bank's bot detection. The stand-in's sensor data says what it knows: level, app and time since
 * init.
 */
public final class StartupSdk {

    private static Context context;
    private static int level;
    private static long initTime;

    private StartupSdk() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        initTime = SystemClock.elapsedRealtime();
    }

    /** Fails like the real SDK would when init has not run first. */
    public static void configure(int newLevel) {
        if (context == null) {
            throw new IllegalStateException("StartupSdk.init has not been called");
        }
        level = newLevel;
    }

    /** Null before init, which the callers take as "no header". */
    public static String getSensorData() {
        if (context == null) {
            return null;
        }
        return level + "," + context.getPackageName() + "," + (SystemClock.elapsedRealtime() - initTime);
    }
}
