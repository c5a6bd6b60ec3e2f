package app.document.capture;

/**
 * Process-wide executor for the teardown steps the verification activities post in onDestroy.
 */
public class Dispatcher {
    public static ConfigEntry instance;

    public static ConfigEntry instance() {
        if (instance == null) {
            instance = new HandlerLooperExecutor("dispatcher");
        }
        return instance;
    }
}
