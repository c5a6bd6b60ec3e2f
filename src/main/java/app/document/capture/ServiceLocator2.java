/*
 * Lazily creates one shared AppSettings, a ChipResultData over a BitmapTransformer. The context is
 * used only on the first call, and later calls return the cached instance.
 */
package app.document.capture;

import android.content.Context;

/**
 * Singleton ServiceLocator
 */
public class ServiceLocator2 {
    public static AppSettings instance;

    public static AppSettings getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new ChipResultData(new BitmapTransformer(applicationContext));
        }
        return instance;
    }
}
