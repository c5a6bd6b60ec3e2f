package app.document.capture;

/**
 * Takes its dependencies but keeps none of them; it holds no state.
 */
public class MarkerFlow implements Marker {
    public MarkerFlow(ConfigProvider configProvider, TaskExecutor workExecutor, ResultStore exceptionHolder, ConfigEntry cardReader, ConfigEntry deviceInfo) {
    }
}
