package app.document.capture;

/**
 * Holds one ConfigSource. PinInputTask casts it to ChipSessionController.
 */
public class SettingsHolder {
    public final ConfigSource settings;

    public SettingsHolder(ConfigSource settings) {
        this.settings = settings;
    }
}
