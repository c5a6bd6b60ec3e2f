/*
 * Handler2 that pairs a StatusHandler with an ImageStore, both fixed at construction.
 */
package app.document.capture;

public class CallbackBinder implements Handler2 {
    public final ImageStore imageStore;
    public final StatusHandler statusHandler;

    public CallbackBinder(StatusHandler statusHandler, ImageStore imageStore, Observer2 apiClient) {
        this.statusHandler = statusHandler;
        this.imageStore = imageStore;
    }
}
