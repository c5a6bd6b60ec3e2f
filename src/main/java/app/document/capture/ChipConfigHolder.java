package app.document.capture;

public class ChipConfigHolder {
    /**
     * Mutable field that stays null until something assigns a config.
     */
    public ChipConfig config;
}
