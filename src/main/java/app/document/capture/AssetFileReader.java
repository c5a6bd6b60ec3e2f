/*
 * Holds only the AssetManager passed in; nothing is read when it is built.
 */
package app.document.capture;

import android.content.res.AssetManager;

/**
 * Reads from the application's assets.
 */
public class AssetFileReader {
    public final AssetManager assets;

    public AssetFileReader(AssetManager assets) {
        this.assets = assets;
    }
}
