// Stand-in for the FIDO client SDK core's KsUafCryptoLayer (vendor code, not in the tree): here only
// the unwrapping of objects the keystore UAF kernel wrapped, AES-GCM under its key in the Android
// Keystore (the 12-byte IV first).
package com.dorrotro.android.client.asm.authenticator;

import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class KsUafCryptoLayer {
    static final String WRAP_KEY_ALIAS = "KsUafCryptoLayer";

    private KsUafCryptoLayer() {
    }

    /** The unwrapped bytes, or null when there is no wrapping key or they do not unwrap under it. */
    public static byte[] unwrapObjectStatic(byte[] wrapped) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Key key = keyStore.getKey(WRAP_KEY_ALIAS, null);
            if (key == null || wrapped == null || wrapped.length < 12) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Arrays.copyOf(wrapped, 12)));
            return cipher.doFinal(wrapped, 12, wrapped.length - 12);
        } catch (Exception e) {
            return null;
        }
    }
}
