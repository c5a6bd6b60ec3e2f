/*
 * Holds six collaborators of the chip component as public mutable fields set by the constructor:
 * scan state, status handler, task executor, terms API client, and two ConfigEntry slots named
 * retryTimer and expiryTimer.
 */
package app.document.capture;

public class ChipDependencies implements ChipComponent {
    public ScanState configStore;
    public StatusHandler auth;
    public TaskExecutor scanner;
    public TermsApiClient identity;
    public ConfigEntry retryTimer;
    public ConfigEntry expiryTimer;

    public ChipDependencies(ScanState configStore, StatusHandler auth, TaskExecutor scanner, TermsApiClient identity, ConfigEntry retryTimer, ConfigEntry expiryTimer) {
        this.configStore = configStore;
        this.auth = auth;
        this.scanner = scanner;
        this.identity = identity;
        this.retryTimer = retryTimer;
        this.expiryTimer = expiryTimer;
    }
}
