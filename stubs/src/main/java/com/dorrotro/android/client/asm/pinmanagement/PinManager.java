package com.dorrotro.android.client.asm.pinmanagement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stand-in for the FIDO client SDK core's PIN manager (vendor code, not in the first commit): keeps a
 * PIN authenticator's PIN for an AAID (one PIN for the authenticator with global enrollment, else one
 * per caller, app and key) as a salted PBKDF2 hash in the app's private preferences, with the hashes
 * of earlier PINs; checks a PIN against it, counting failures through the kernel's anti-hammering
 * callback and erasing the PIN after PinConfig.maxFalseAttempts failures.
 */
public class PinManager {

    public enum VerifyStatus {
        SUCCESS, FAILED, PIN_LOCKOUT, PIN_ERASED
    }

    private static final int ITERATIONS = 10000;

    private final String aaid;
    private final SharedPreferences store;
    private final IMatcher.IAntiHammeringCallback antiHammering;
    private final PinDatabase.PinConfig config = new PinDatabase.PinConfig();
    private String callerId = "";
    private String appId = "";
    private String keyId = "";
    private boolean globalEnrollment = true;

    public PinManager(String aaid, Context context, IMatcher.IAntiHammeringCallback antiHammering) throws AsmException {
        if (aaid == null || context == null) {
            throw new AsmException("PIN store needs an AAID and a context");
        }
        this.aaid = aaid;
        this.store = context.getSharedPreferences("PinManager", Context.MODE_PRIVATE);
        this.antiHammering = antiHammering;
    }

    public PinManager setCallerId(String callerId) {
        this.callerId = String.valueOf(callerId);
        return this;
    }

    public PinManager setAppId(String appId) {
        this.appId = String.valueOf(appId);
        return this;
    }

    public PinManager setKeyId(String keyId) {
        this.keyId = String.valueOf(keyId);
        return this;
    }

    public PinManager setGlobalEnrollment(boolean globalEnrollment) {
        this.globalEnrollment = globalEnrollment;
        return this;
    }

    public PinDatabase.PinConfig getPinConfig() {
        return config;
    }

    private String key() {
        return globalEnrollment ? aaid : aaid + "|" + callerId + "|" + appId + "|" + keyId;
    }

    /** Whether a PIN is set. */
    public boolean isEnrolled() {
        return store.contains(key());
    }

    /** Sets pin as the PIN, in place of any; the failure count starts again. */
    public void enroll(String pin) throws AsmException {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            String record = encode(salt) + ":" + encode(hash(pin, salt));
            String history = store.getString(key() + "#history", "");
            String[] earlier = history.isEmpty() ? new String[0] : history.split(",");
            StringBuilder kept = new StringBuilder(record);
            for (int i = 0; i < earlier.length && i < config.historySize - 1; i++) {
                kept.append(',').append(earlier[i]);
            }
            if (!store.edit().putString(key(), record).putString(key() + "#history", kept.toString()).commit()) {
                throw new AsmException("PIN store could not be written");
            }
            if (antiHammering != null) {
                antiHammering.resetFailedCount();
            }
        } catch (GeneralSecurityException e) {
            throw new AsmException("PIN could not be hashed", e);
        }
    }

    public VerifyStatus verify(String pin) {
        String record = store.getString(key(), null);
        if (record == null) {
            return VerifyStatus.PIN_ERASED;
        }
        if (matches(record, pin)) {
            if (antiHammering != null) {
                antiHammering.resetFailedCount();
            }
            return VerifyStatus.SUCCESS;
        }
        boolean lockedOut = antiHammering != null && antiHammering.incrementFailedCount();
        if (antiHammering != null && antiHammering.getFailedCount() >= config.maxFalseAttempts) {
            store.edit().remove(key()).apply();
            return VerifyStatus.PIN_ERASED;
        }
        return lockedOut ? VerifyStatus.PIN_LOCKOUT : VerifyStatus.FAILED;
    }

    /** Whether pin is the PIN or one of the earlier ones kept. */
    public boolean hasPinBeenUsed(String pin) {
        String history = store.getString(key() + "#history", "");
        for (String record : history.isEmpty() ? new String[0] : history.split(",")) {
            if (matches(record, pin)) {
                return true;
            }
        }
        return false;
    }

    public VerifyStatus changePin(String oldPin, String newPin) {
        VerifyStatus status = verify(oldPin);
        if (status != VerifyStatus.SUCCESS) {
            return status;
        }
        try {
            enroll(newPin);
            return VerifyStatus.SUCCESS;
        } catch (AsmException e) {
            return VerifyStatus.FAILED;
        }
    }

    private static boolean matches(String record, String pin) {
        String[] parts = record.split(":");
        try {
            return parts.length == 2 && MessageDigest.isEqual(decode(parts[1]), hash(pin, decode(parts[0])));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    private static byte[] hash(String pin, byte[] salt) throws GeneralSecurityException {
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(pin.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
    }

    private static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.URL_SAFE);
    }
}
