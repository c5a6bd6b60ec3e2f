package com.dorrotro.android.client.utils;

import android.util.Log;

/**
 * Stand-in for the FIDO client SDK's logger (the SDK core is not in the first commit): the switch
 * MyApplication turns off at start, and the levels and timers the vendor code logs with, written to
 * the device log while logging is on.
 */
public final class Logger {

    private static boolean logEnabled = true;
    private static final java.util.Map<String, Long> timers = new java.util.concurrent.ConcurrentHashMap<>();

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

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.w(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (logEnabled) {
            Log.v(tag, msg);
        }
    }

    /** Starts timing name under tag; endTimer logs the time since. */
    public static void startTimer(String tag, String name) {
        timers.put(tag + "/" + name, System.nanoTime());
    }

    public static void endTimer(String tag, String name) {
        Long start = timers.remove(tag + "/" + name);
        if (start != null) {
            d(tag, name + " took " + (System.nanoTime() - start) / 1000000 + " ms");
        }
    }
}
