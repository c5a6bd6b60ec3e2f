package com.dorrotro.android.client.utils;

import android.util.Log;

/**
 * Stand-in for the FIDO client SDK's logger (the SDK core is not in the first commit): for now the
 * switch MyApplication turns off at start, and the errors the SDK core stand-in logs.
 */
public final class Logger {

    private static boolean logEnabled = true;

    private Logger() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Logs an error to the device log while logging is on. */
    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tag, msg, tr);
        }
    }
}
