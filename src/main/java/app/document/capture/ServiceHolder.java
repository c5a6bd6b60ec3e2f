package app.document.capture;

/**
 * Static slot for a shared SharedService; null until something assigns it.
 */
public class ServiceHolder {
    public static SharedService instance;
}
