package app.document.capture;

import android.content.Context;

/**
 * Caches one ReadCallback. The first call picks a preferences-backed one for a non-null context or
 * a no-op one for null, and every later call returns it whatever context is passed.
 */
public class StorageProvider {
    public static ReadCallback storage;

    public static ReadCallback getStorage(Context context) {
        if (storage == null) {
            if (context == null) {
                storage = new NoOpReadCallback();
            } else {
                storage = new PreferencesReadCallback(new PreferencesStore(context));
            }
        }
        return storage;
    }
}
