/*
 * Lazily creates one shared ImageProcessor on the first request and returns that same instance
 * afterwards. The Context is used only when the instance is created; it is ignored on later calls.
 */
package app.document.capture;

import android.content.Context;

public class ServiceLocator3 {
    public static ImageProcessor instance;

    public static ImageProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new ImageProcessor(new CaptureConstants(), new BitmapTransformer(context));
        }
        return instance;
    }
}
