package app.document.capture;

import android.content.Context;

public class NfcReaderFactory {
    /**
     * Builds a new API client on each call, so every flow gets its own. The context is not kept.
     */
    public static ApiClient create(Context context) {
        return new ApiClient(Loggers.flowSignal(), new RequestFactory());
    }
}
