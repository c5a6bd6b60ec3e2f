package app.document.capture;

import android.graphics.Bitmap;

/**
 * Prepares a card region for the image measures.
 */
public class FeatureEngine {
    /**
     * An ARGB_8888 copy, so the pixels read back the same whatever the source's config.
     */
    public Bitmap extractFeatures(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
