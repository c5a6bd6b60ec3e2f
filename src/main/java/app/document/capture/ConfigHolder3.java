package app.document.capture;

/**
 * Holds one ConfigSource, fixed at construction.
 */
public class ConfigHolder3 {
    public final ConfigSource config;

    public ConfigHolder3(ConfigSource config) {
        this.config = config;
    }
}
