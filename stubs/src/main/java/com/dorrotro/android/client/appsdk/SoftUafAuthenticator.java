/*
 * A software UAF authenticator that verifies no user. register drops any stored key for the same
 * appID and user name, makes a P-256 key pair and returns a registration assertion signed by the
 * new key itself. sign picks the newest stored key of the appID whose keyID is accepted, raises
 * its counter and returns a signed authentication assertion, or null when there is no such key.
 * hasKey and deregister scan the same store. Each key is a JSON string in the app's
 * SharedPreferences, holding its appID, user name, creation time, counter and PKCS#8 private key,
 * keyed by the keyID as AppSDK2.encode gives it. tlv and le build the little-endian TLV blocks
 * that make up both assertions.
 */
package com.dorrotro.android.client.appsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the FIDO client SDK core's authenticators (vendor code, not in the first commit; the
 * in-tree ones need the Android Keystore and their PIN / fingerprint screens): a UAF authenticator in
 * software that verifies no user. Each registration makes a P-256 key pair for its appID and user
 * name, kept with its keyID and sign counter in the app's SharedPreferences (Robolectric has no
 * Android Keystore). Assertions are UAFV1TLV (tags and lengths little-endian): ECDSA-SHA256
 * signatures in DER (UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER), the public key as X.509
 * SubjectPublicKeyInfo (UAF_ALG_KEY_ECC_X962_DER), surrogate basic attestation (the new key signs
 * its own KRD).
 */
public class SoftUafAuthenticator implements UafAuthenticator {

    public static final String AAID = "ffff#0001";
    private static final String PREFS = "uaf_soft_authenticator";
    private static final short VERSION = 1, MODE_USER_VERIFIED = 1, SIGN_ALG = 0x0002, KEY_ALG = 0x0101;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public String getAaid() {
        return AAID;
    }

    @Override
    public AuthenticatorInfo getInfo(Context caller) {
        AuthenticatorInfo info = new AuthenticatorInfo();
        info.aaid = AAID;
        info.title = "Software authenticator";
        info.description = "Signs without verifying the user";
        return info;
    }

    @Override
    public boolean hasKey(Context caller, String appId, List<String> keyIds) throws JSONException {
        for (Map.Entry<String, ?> entry : prefs(caller).getAll().entrySet()) {
            if (new JSONObject((String) entry.getValue()).getString("appID").equals(appId)
                    && (keyIds.isEmpty() || keyIds.contains(entry.getKey()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte[] register(Context caller, String appId, String username, byte[] finalChallengeHash)
            throws GeneralSecurityException, JSONException {
        SharedPreferences prefs = prefs(caller);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            JSONObject key = new JSONObject((String) entry.getValue());
            if (key.getString("appID").equals(appId) && key.getString("username").equals(username)) {
                editor.remove(entry.getKey());
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
        KeyPair pair = generator.generateKeyPair();
        byte[] keyId = random(32);
        byte[] krd = tlv(0x3E03,
                tlv(0x2E0B, AAID.getBytes(StandardCharsets.US_ASCII)),
                tlv(0x2E0E, le(7).putShort(VERSION).put((byte) MODE_USER_VERIFIED).putShort(SIGN_ALG).putShort(KEY_ALG).array()),
                tlv(0x2E0A, finalChallengeHash),
                tlv(0x2E09, keyId),
                tlv(0x2E0D, le(8).putInt(0).putInt(0).array()),
                tlv(0x2E0C, pair.getPublic().getEncoded()));
        JSONObject key = new JSONObject().put("appID", appId).put("username", username)
                .put("created", System.currentTimeMillis()).put("counter", 0)
                .put("key", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
        editor.putString(AppSDK2.encode(keyId), key.toString()).apply();
        return tlv(0x3E01, krd, tlv(0x3E08, tlv(0x2E06, signature(pair.getPrivate(), krd))));
    }

    @Override
    public byte[] sign(Context caller, String appId, List<String> keyIds, byte[] finalChallengeHash, JSONObject transaction)
            throws GeneralSecurityException, JSONException {
        SharedPreferences prefs = prefs(caller);
        String keyId = null;
        JSONObject key = null;
        // The newest key of appId that the server accepts.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            JSONObject k = new JSONObject((String) entry.getValue());
            if (k.getString("appID").equals(appId) && (keyIds.isEmpty() || keyIds.contains(entry.getKey()))
                    && (key == null || k.getLong("created") > key.getLong("created"))) {
                keyId = entry.getKey();
                key = k;
            }
        }
        if (key == null) {
            return null;
        }
        int counter = key.getInt("counter") + 1;
        prefs.edit().putString(keyId, key.put("counter", counter).toString()).apply();
        PrivateKey privateKey = KeyFactory.getInstance("EC").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(key.getString("key"), Base64.NO_WRAP)));
        byte[] signedData = tlv(0x3E04,
                tlv(0x2E0B, AAID.getBytes(StandardCharsets.US_ASCII)),
                tlv(0x2E0E, le(5).putShort(VERSION).put((byte) MODE_USER_VERIFIED).putShort(SIGN_ALG).array()),
                tlv(0x2E0F, random(8)),
                tlv(0x2E0A, finalChallengeHash),
                tlv(0x2E10, transaction == null ? new byte[0] : AppSDK2.tcHash(transaction)),
                tlv(0x2E09, AppSDK2.decode(keyId)),
                tlv(0x2E0D, le(4).putInt(counter).array()));
        return tlv(0x3E02, signedData, tlv(0x2E06, signature(privateKey, signedData)));
    }

    @Override
    public void deregister(Context caller, String appId, String keyId) throws JSONException {
        SharedPreferences prefs = prefs(caller);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (new JSONObject((String) entry.getValue()).getString("appID").equals(appId)
                    && (keyId.isEmpty() || keyId.equals(entry.getKey()))) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context caller) {
        return caller.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One UAF TLV: 2-byte tag, 2-byte length, then the values one after another. */
    public static byte[] tlv(int tag, byte[]... values) {
        int length = 0;
        for (byte[] value : values) {
            length += value.length;
        }
        ByteBuffer out = le(4 + length).putShort((short) tag).putShort((short) length);
        for (byte[] value : values) {
            out.put(value);
        }
        return out.array();
    }

    public static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static byte[] signature(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }
}
