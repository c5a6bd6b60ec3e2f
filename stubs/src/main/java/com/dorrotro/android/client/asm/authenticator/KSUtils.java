// Stand-in for the FIDO client SDK core's KSUtils (vendor code, not in the tree): key pairs in the
// Android Keystore for the keystore authenticators (EC P-256 or RSA 2048, signing with SHA-256).
package com.dorrotro.android.client.asm.authenticator;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.UUID;

public final class KSUtils {

    public enum Alg {
        EC(KeyProperties.KEY_ALGORITHM_EC), RSA(KeyProperties.KEY_ALGORITHM_RSA);

        private final String mKeyAlg;

        Alg(String keyAlg) {
            mKeyAlg = keyAlg;
        }

        public String getKeyAlg() {
            return mKeyAlg;
        }
    }

    public enum AkMode {
        KS
    }

    private KSUtils() {
    }

    /** Makes a key pair under alias (a new one when null); returns the alias, or null on failure. */
    public static String generateKeyStoreKeyPair(Alg alg, Context context, AkMode mode, String alias) {
        if (alias == null) {
            alias = mode + "_" + UUID.randomUUID();
        }
        try {
            KeyGenParameterSpec.Builder spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256);
            if (alg == Alg.RSA) {
                spec.setKeySize(2048).setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS);
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(alg.getKeyAlg(), "AndroidKeyStore");
            generator.initialize(spec.build());
            generator.generateKeyPair();
            return alias;
        } catch (Exception e) {
            return null;
        }
    }

    public static void removeKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(alias);
        } catch (Exception e) {
            // nothing to remove
        }
    }
}
