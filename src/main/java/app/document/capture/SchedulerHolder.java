package app.document.capture;

/**
 * Process-wide static scheduler slots. Each one is null until something assigns it.
 */
public class SchedulerHolder {
    public static ConfigEntry mainScheduler;
    public static ConfigEntry ioScheduler;
    public static ConfigEntry computeScheduler;
}
