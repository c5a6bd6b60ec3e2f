/*
 * Lazily creates one shared TimerTracker and returns it on every call, so only the first caller's
 * context is used.
 */
package app.document.capture;

import android.content.Context;

public class FaceAnalyzerProvider {
    public static ProcessingStep instance;

    public static ProcessingStep get(Context context) {
        if (instance == null) {
            instance = new TimerTracker(new EmptyMarker(), new NetworkHelper(context));
        }
        return instance;
    }
}
