package app.document.capture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the SDK's named SharedPreferences file in mode 0 (private) for the given context and keeps
 * it.
 */
public class PreferencesStore implements PreferenceSource {

    public final SharedPreferences preferences;

    public PreferencesStore(Context context) {
        this.preferences = context.getSharedPreferences("liquid_sdk_preferences", 0);
    }
}
