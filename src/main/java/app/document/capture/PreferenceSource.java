package app.document.capture;

/**
 * Marker for the preference store; PreferencesReadCallback casts it to PreferencesStore.
 */
public interface PreferenceSource {
}
