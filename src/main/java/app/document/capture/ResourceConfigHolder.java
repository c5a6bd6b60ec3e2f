package app.document.capture;

/**
 * Static slot for the shared ResourceConfig; null until ResourcesHolder builds it.
 */
public class ResourceConfigHolder {
    public static ResourceConfig instance;
}
