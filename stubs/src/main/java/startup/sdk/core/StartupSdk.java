package startup.sdk.core;

import android.content.Context;

/**
 * Stand-in for the vendor startup SDK, which no registry serves. MyApplication initialises it and sets
 * its level at start; the stand-in keeps both so that a caller sees the SDK as configured, and does
 * nothing else.
 */
public final class StartupSdk {

    private static Context context;
    private static int level;

    private StartupSdk() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Fails like the real SDK would when init has not run first. */
    public static void configure(int newLevel) {
        if (context == null) {
            throw new IllegalStateException("StartupSdk.init has not been called");
        }
        level = newLevel;
    }
}
