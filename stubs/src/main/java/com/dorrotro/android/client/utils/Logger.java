package com.dorrotro.android.client.utils;

/**
 * Stand-in for the FIDO client SDK's logger (the SDK core is not in the first commit): for now the
 * switch MyApplication turns off at start.
 */
public final class Logger {

    private static boolean logEnabled = true;

    private Logger() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
