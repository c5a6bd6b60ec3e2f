package app.document.capture;

import android.content.Context;

/**
 * Settings source of the capture components, read through the application context.
 */
public class NetworkHelper {
    public final Context context;

    public NetworkHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
