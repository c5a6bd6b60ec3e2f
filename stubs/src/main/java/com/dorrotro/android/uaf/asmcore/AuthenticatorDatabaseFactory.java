// Stand-in for the FIDO client SDK core's AuthenticatorDatabaseFactory (vendor code, not in the
// tree): opens the store of one AAID (see AuthenticatorDatabase); a missing or unreadable file is an
// empty store.
package com.dorrotro.android.uaf.asmcore;

import android.content.Context;

import com.fido.android.framework.tm.core.prov.CryptoModule;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AuthenticatorDatabaseFactory {

    private AuthenticatorDatabaseFactory() {
    }

    public static AuthenticatorDatabase createAuthenticatorStore(boolean readOnly, String aaid, CryptoModule crypto,
            Context context, Object listener) {
        File file = context.getFileStreamPath(aaid);
        JSONObject store = new JSONObject();
        if (file.exists()) {
            try {
                store = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // unreadable: taken as empty
            }
        }
        return new AuthenticatorDatabase(store);
    }
}
