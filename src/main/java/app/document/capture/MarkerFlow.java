/*
 * Implements Marker and is built from a client, an executor, a result holder and two config
 * entries.
 */
package app.document.capture;

public class MarkerFlow implements Marker {
    public MarkerFlow(ApiClient configProvider, TaskExecutor workExecutor, ResultHolder6 exceptionHolder, ConfigEntry cardReader, ConfigEntry deviceInfo) {
    }
}
