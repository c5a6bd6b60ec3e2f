/*
 * Keeps the AssetManager it was given and no other state.
 */
package app.document.capture;

import android.content.res.AssetManager;

/**
 * Reads from the application's assets.
 */
public class AssetConfigReader {
    public final AssetManager assets;

    public AssetConfigReader(AssetManager assets) {
        this.assets = assets;
    }
}
