package app.data.repo;

import android.util.Base64;

import java.security.SecureRandom;

import app.helper.AppPrefs;

/**
 * Holds the secret the app's stored data is sealed with: 64 random bytes, made on first use and
 * kept Base64-encoded in the "RealmKey" preference. The same seed gives the Realm encryption key
 * and the password CryptoUtil derives its AES key from, so clearing the preference makes both the
 * Realm file and the encrypted customer numbers unreadable.
 */
public class AppKeyProvider {

    public static AppKeyProvider instance;

    public static AppKeyProvider getInstance() {
        if (instance == null) {
            instance = new AppKeyProvider();
        }
        return instance;
    }

    /**
     * The stored seed; the first call makes one and stores it.
     */
    public String getKeySeed() {
        String seed = AppPrefs.getInstance().getRealmKey();
        if (seed.isEmpty()) {
            byte[] random = new byte[64];
            new SecureRandom().nextBytes(random);
            seed = Base64.encodeToString(random, Base64.NO_WRAP);
            AppPrefs.getInstance().setRealmKey(seed);
        }
        return seed;
    }

    /**
     * The 64-byte Realm encryption key: the seed's bytes.
     */
    public byte[] getKey() {
        return Base64.decode(getKeySeed(), Base64.NO_WRAP);
    }
}
