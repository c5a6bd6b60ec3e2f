/*
 * Logging entry points whose bodies are empty, so calls such as VersionUtil's error report produce
 * no output.
 */
package app.security.util;

public final class Logger2 {
    public static void logError(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }
}
