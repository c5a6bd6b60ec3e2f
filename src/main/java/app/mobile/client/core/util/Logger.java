package app.mobile.client.core.util;

import app.security.util.Logger2;

/**
 * Debug log used by the request presenters. It writes through Logger2, so both follow one setting.
 */
public final class Logger {

    public static void d(String tag, String msg) {
        Logger2.logDebug(tag, msg);
    }
}
