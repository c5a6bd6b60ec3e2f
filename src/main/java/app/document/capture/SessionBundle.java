package app.document.capture;

/**
 * Bundleable carrying a scan state, status handler, terms API client, a main config and a fallback
 * config. All are set by the single constructor and remain publicly writable.
 */
public class SessionBundle implements Bundleable {
    public ConfigEntry config;
    public ScanState scanState;
    public ConfigEntry fallbackConfig;
    public TermsApiClient idStore;
    public StatusHandler statusHandler;

    public SessionBundle(
            ScanState scanState,
            StatusHandler statusHandler,
            TermsApiClient idStore,
            ConfigEntry config,
            ConfigEntry fallbackConfig
            ) {
        this.scanState = scanState;
        this.statusHandler = statusHandler;
        this.idStore = idStore;
        this.config = config;
        this.fallbackConfig = fallbackConfig;
    }
}
