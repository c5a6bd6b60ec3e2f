/*
 * Lazily builds a single AssetServiceLocator with file and config readers over the app's assets,
 * and returns that same instance on every call.
 */
package app.document.capture;

import android.content.Context;
import android.content.res.AssetManager;

public class ServiceLocator4 {
    public static ServiceProvider instance;

    public static ServiceProvider getInstance(final Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // cached locator.
        if (instance == null) {
            final AssetManager assets = context.getAssets();
            AssetServiceLocator locator = new AssetServiceLocator();
            locator.fileReader = new AssetFileReader(assets);
            locator.configReader = new AssetConfigReader(assets);
            instance = locator;
        }
        return instance;
    }
}
