package app.document.capture;

import android.content.Context;

public class TimestampTrackerProvider {
    public static TimestampTracker instance;

    /**
     * Lazily builds one shared tracker; later calls ignore their context.
     */
    public static TimestampTracker get(Context context) {
        if (instance == null) {
            instance = new TimestampTracker(new EmptyMarker(), new TimeoutConfig(null));
        }
        return instance;
    }
}
