package app.document.capture;

/**
 * Mutable holder for one CaptureConfig. The reference may be reassigned.
 */
public class ConfigHolder5 {
    public CaptureConfig config;

    public ConfigHolder5(CaptureConfig config) {
        this.config = config;
    }
}
