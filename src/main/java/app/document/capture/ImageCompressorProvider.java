/*
 * Lazily builds one shared CaptureTimer on the first call; later calls return it and ignore their
 * context.
 */
package app.document.capture;

import android.content.Context;

public class ImageCompressorProvider {
    public static CaptureTimer instance;

    public static CaptureTimer get(Context context) {
        if (instance == null) {
            instance = new CaptureTimer(new NetworkHelper(context), SingletonHolder.getInstance());
        }
        return instance;
    }
}
