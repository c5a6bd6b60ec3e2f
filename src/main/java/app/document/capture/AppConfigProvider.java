package app.document.capture;

import android.content.Context;

public class AppConfigProvider {
    public static TimeoutConfig instance;

    /**
     * Builds the capture timeouts once; later calls ignore their context.
     */
    public static TimeoutConfig get(Context context) {
        if (instance == null) {
            instance = new TimeoutConfig(new NetworkHelper(context));
        }
        return instance;
    }
}
