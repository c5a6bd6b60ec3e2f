package app.document.capture;

public class ServiceHolder2 {
    public final LogTag2 logTag;
    public final ZoomHolder zoomHolder;

    /**
     * Keeps the log tag and zoom holder given at construction.
     */
    public ServiceHolder2(LogTag2 logTag, ZoomHolder zoomHolder, Analytics analytics) {
        this.logTag = logTag;
        this.zoomHolder = zoomHolder;
    }
}
