package app.document.capture;

/**
 * Holds one ChipDelegate2, fixed at construction.
 */
public class ConfigHolder3 {
    public final ChipDelegate2 config;

    public ConfigHolder3(ChipDelegate2 config) {
        this.config = config;
    }
}
