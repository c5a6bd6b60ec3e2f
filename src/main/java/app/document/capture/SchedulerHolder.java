package app.document.capture;

/**
 * Holds three process-wide ConfigEntry slots, each null until assigned.
 */
public class SchedulerHolder {
    public static ConfigEntry applicationConfig;
    public static ConfigEntry confirmConfig;
    public static ConfigEntry ocrConfig;
}
