package app.document.capture;

/**
 * Holds one ChipDelegate2. PinInputTask casts it to ChipSessionController.
 */
public class SettingsHolder {
    public final ChipDelegate2 settings;

    public SettingsHolder(ChipDelegate2 settings) {
        this.settings = settings;
    }

    /** The process-wide holder of the chip flow; StateCleaner drops it. */
    public static SettingsHolder instance;
}
