package app.document.capture;

public class ReporterHolder {
    /**
     * Static slot for a shared ErrorReporter, null until something assigns it.
     */
    public static ErrorReporter instance;
}
