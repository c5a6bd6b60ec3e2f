/*
 * Lazily builds a single ChipRequester from a FlowSignal, an API client and the helpers it needs,
 * then returns that same instance on every later call.
 */
package app.document.capture;

import android.content.Context;

/**
 * Process-wide client for the document and chip submission calls, created on first use.
 */
public class ChipDataSources {
    public static ChipDataSource instance;

    public static ChipDataSource create(Context context) {
        // Once an instance exists, later calls ignore their context argument.
        if (instance == null) {
            FlowSignal executor = new FlowSignal();
            // The same FlowSignal goes to both the API client and the requester.
            ApiClient2 apiClient = new ApiClient2(executor, new RequestFactory(), new EnvironmentKeyProvider());
            instance = new ChipRequester(apiClient, executor, new BitmapTransformer(context), new CryptoHelper(),
                    ChallengeParserHolder.getParser(), new DeviceInfoProvider(), new MaintenanceParser(),
                    new MaintenanceMessageFormatter(context.getApplicationContext()), new ChipDataEncoder());
        }
        return instance;
    }
}
