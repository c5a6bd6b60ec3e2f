/*
 * Builds the shared SDK logger on the first call and returns the cached instance afterwards.
 * Building it first makes sure the shared transport and the session store wrapping it exist in
 * their holders. These are combined with context storage, an "apiLogger" executor, shared view
 * state, the task executor, device info, an event source over a new queue, a key provider holder
 * and a chip helper.
 */
package app.document.capture;

import android.content.Context;

public class ServiceLocator {
    public static Observer2 sdkInstance;

    public static Observer2 getSdk(Context context) {
        if (sdkInstance == null) {
            // StorageProvider caches its result, so only the first context it ever receives
            // counts. A null first context yields the no-op storage.
            ReadCallback storage = StorageProvider.getStorage(context);
            HandlerLooperExecutor logger = new HandlerLooperExecutor("apiLogger");
            if (ApiClientHolder.instance == null) {
                // An existing transport is reused even when the session store has to be built
                // again.
                if (TransportHolder.instance == null) {
                    RequestBuilder cardSource = new RequestFactory();
                    FlowSignal converter = new FlowSignal();
                    TransportHolder.instance = new LogApiClient(cardSource, converter);
                }
                LogApiClient transport = TransportHolder.instance;
                DeviceInfoProvider clientInfoProvider = new DeviceInfoProvider();
                ApiClientHolder.instance = new SessionStore(transport, clientInfoProvider);
            }
            SessionStore apiClient = ApiClientHolder.instance;
            ResultHolder6 sharedInstance = ViewStateLocator.getSharedInstance();
            TaskExecutor instance = SingletonHolder2.getInstance();
            // This DeviceInfoProvider is separate from the one inside the session store.
            DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();
            EventQueue eventQueue = new EventQueue();
            EventSource eventSource = new EventSource(eventQueue);
            CvHighEventSerializer keyProvider = new CvHighEventSerializer();
            ProviderHolder providerHolder = new ProviderHolder(keyProvider);
            Placeholder placeholder = new Placeholder();
            ChipHelper chipHelper = new ChipHelper(placeholder);
            sdkInstance = new KpiLogger(storage, logger, apiClient, sharedInstance, instance, deviceInfoProvider, eventSource, providerHolder, chipHelper);
        }
        return sdkInstance;
    }
}
