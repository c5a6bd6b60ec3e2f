package app.document.capture;

/**
 * Marker for the chip result holder; readers cast it to ChipResultData.
 */
public interface AppSettings {
}
