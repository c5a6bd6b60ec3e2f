package app.document.capture;

/**
 * Mutable bundle of API service, data store, session state and signal.
 */
public class ServiceBundle3 implements ServiceProvider {

    public ApiService api;
    public DataStore store;
    public SessionStateHolder config;
    public FlowSignal source;

    public ServiceBundle3(ApiService api, DataStore store, SessionStateHolder config, FlowSignal source) {
        this.api = api;
        this.store = store;
        this.config = config;
        this.source = source;
    }

}
