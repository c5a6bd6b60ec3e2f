/*
 * Reads and seeds the preference version and app UUID kept in a PreferencesStore.
 */
package app.document.capture;

import java.util.UUID;

public class PreferencesReadCallback implements ReadCallback {
    public PreferenceSource store;

    public PreferencesReadCallback(PreferenceSource store) {
        this.store = store;
    }

    @Override
    public Label getNextStep() {
        // Missing keys read as version 1 and an empty UUID.
        int version = ((PreferencesStore) this.store).preferences.getInt("preference_version", 1);
        String uuid = ((PreferencesStore) this.store).preferences.getString("app_uuid", "");
        return new Label(version, uuid);
    }

    @Override
    public void cancel() {
        PreferencesStore store = (PreferencesStore) this.store;
        // Each value is written only when it is absent, so an existing UUID is never replaced.
        if (!store.preferences.contains("preference_version")) {
            store.preferences.edit().putInt("preference_version", 1).apply();
        }
        if (!store.preferences.contains("app_uuid")) {
            // Removing the dashes from a random UUID leaves a 32-character hex string.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            store.preferences.edit().putString("app_uuid", uuid).apply();
        }
    }
}
