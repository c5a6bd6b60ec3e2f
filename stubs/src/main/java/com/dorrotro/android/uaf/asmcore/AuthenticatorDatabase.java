// Stand-in for the FIDO client SDK core's AuthenticatorDatabase (vendor code, not in the tree): an
// authenticator's store, a JSON file named after its AAID in the app's files directory, holding its
// registrations and its AK config.
package com.dorrotro.android.uaf.asmcore;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AuthenticatorDatabase {
    private final JSONObject mStore;

    AuthenticatorDatabase(JSONObject store) {
        mStore = store;
    }

    public boolean hasRegistrations() {
        return mStore.optJSONArray("registrations") != null && mStore.optJSONArray("registrations").length() > 0;
    }

    /** The stored AK config (URL-safe base64 text, as bytes), or null when there is none. */
    public byte[] getAKConfig() {
        String config = mStore.optString("akConfig", null);
        return config == null ? null : config.getBytes(StandardCharsets.US_ASCII);
    }
}
