/*
 * Creates one shared ToastTimer on the first get and hands back that same instance on every later
 * call.
 */
package app.document.capture;

import android.content.Context;

public class SecureStorageProvider {
    public static ToastTimer instance;

    public static ToastTimer get(Context context) {
        if (instance == null) {
            instance = new ToastTimer();
        }
        return instance;
    }
}
