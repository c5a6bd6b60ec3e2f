/*
 * Keeps a StatusHandler and an ImageStore as final fields set at construction.
 */
package app.document.capture;

public class ServiceHolder2 {
    public final StatusHandler logTag;
    public final ImageStore zoomHolder;

    public ServiceHolder2(StatusHandler logTag, ImageStore zoomHolder, Observer2 analytics) {
        this.logTag = logTag;
        this.zoomHolder = zoomHolder;
    }
}
