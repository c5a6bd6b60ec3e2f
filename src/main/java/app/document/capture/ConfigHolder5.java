package app.document.capture;

/**
 * Mutable holder for one EmptyMarker. The reference may be reassigned.
 */
public class ConfigHolder5 {
    public EmptyMarker config;

    public ConfigHolder5(EmptyMarker config) {
        this.config = config;
    }
}
