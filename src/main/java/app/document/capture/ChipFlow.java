package app.document.capture;

/**
 * The confirm flow: the API client and the two holders that startVerifyRetention fills. The
 * schedulers are not kept; activate subscribes on the session's own.
 */
public class ChipFlow {
    public final ApiClient api;
    public final TaskExecutor authSource;
    public final ResultHolder6 deviceSource;

    public ChipFlow(ApiClient api, TaskExecutor authSource, ResultHolder6 deviceSource, ConfigEntry worker, ConfigEntry mainScheduler) {
        this.api = api;
        this.authSource = authSource;
        this.deviceSource = deviceSource;
    }
}
