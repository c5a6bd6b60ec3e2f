// Stands in for the FIDO UAF kernel's native library (libakuaf, which KSAuthenticatorKernel hands its
// Register / Sign / Deregister commands to and which the JVM cannot load): the UAF authenticator
// commands in Java. Commands and responses are UAF TLVs (2-byte tag, 2-byte length, little-endian).
// A registration makes a P-256 key pair, kept with its key handle access token and sign counter in
// the app's private preferences for the AAID; the key handle is the key's keyID. The user is
// verified by the matcher before a command comes: either a user verification token (UVTHelper's
// form) bound to this AAID and the command's final challenge, or the Signature a keystore matcher
// unlocked. Assertions are those of SoftUafAuthenticator (the server's format): ECDSA-SHA256 in DER,
// the public key as X.509 SubjectPublicKeyInfo, surrogate basic attestation.
package stubs.akuaf;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dorrotro.android.client.appsdk.SoftUafAuthenticator.le;
import static com.dorrotro.android.client.appsdk.SoftUafAuthenticator.tlv;

public final class AkUafNative {
    public static final int REGISTER_CMD = 0x3402, SIGN_CMD = 0x3403, DEREGISTER_CMD = 0x3404;
    public static final int KEYHANDLE = 0x2801, USERVERIFY_TOKEN = 0x2803, APPID = 0x2804,
            KEYHANDLE_ACCESS_TOKEN = 0x2805, USERNAME = 0x2806, STATUS_CODE = 0x2808, ASSERTION = 0x280F,
            TRANSACTION_CONTENT = 0x2810, FINAL_CHALLENGE_HASH = 0x2E0A;
    public static final int OK = 0, ACCESS_DENIED = 1, USER_NOT_ENROLLED = 2, USER_CANCELLED = 4,
            USER_LOCKOUT = 7, KEY_DISAPPEARED = 9;
    private static final short VERSION = 1, MODE_USER_VERIFIED = 1, SIGN_ALG = 0x0002, KEY_ALG = 0x0101;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AkUafNative() {
    }

    /** A new key pair for a registration, whose Signature a keystore matcher unlocks first. */
    public static KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
        return generator.generateKeyPair();
    }

    /** A Signature ready to sign with the key whose handle is keyHandle, null when there is none. */
    public static Signature signatureFor(Context context, String aaid, byte[] keyHandle) throws GeneralSecurityException {
        try {
            String key = store(context, aaid).getString(encode(keyHandle), null);
            return key == null ? null : signer(privateKey(new JSONObject(key)));
        } catch (JSONException e) {
            return null;
        }
    }

    /** A Signature ready to sign with the private key of pair. */
    public static Signature signer(java.security.PrivateKey key) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        return signature;
    }

    /**
     * Runs a Register, Sign or Deregister command of the authenticator aaid and gives its response.
     * pair is the registration's key pair (null: a new one); unlocked the Signature a keystore
     * matcher unlocked (null: the command must carry a valid user verification token).
     */
    public static byte[] process(Context context, String aaid, byte[] command, KeyPair pair, Signature unlocked) {
        int tag = (command[0] & 0xff) | (command[1] & 0xff) << 8;
        int responseTag = tag + 0x0200;
        try {
            Map<Integer, List<byte[]>> fields = parse(command, 4, command.length);
            SharedPreferences store = store(context, aaid);
            String appId = new String(one(fields, APPID), StandardCharsets.UTF_8);
            byte[] accessToken = one(fields, KEYHANDLE_ACCESS_TOKEN);
            if (tag == DEREGISTER_CMD) {
                String keyId = encode(one(fields, KEYHANDLE));
                String key = store.getString(keyId, null);
                if (key != null && Arrays.equals(decode(new JSONObject(key).getString("khat")), accessToken)) {
                    store.edit().remove(keyId).apply();
                }
                return response(responseTag, OK);
            }
            byte[] finalChallengeHash = one(fields, FINAL_CHALLENGE_HASH);
            if (unlocked == null && !verified(fields.get(USERVERIFY_TOKEN), aaid, finalChallengeHash)) {
                return response(responseTag, ACCESS_DENIED);
            }
            if (tag == REGISTER_CMD) {
                KeyPair keys = pair != null ? pair : newKeyPair();
                byte[] keyId = new byte[32];
                RANDOM.nextBytes(keyId);
                byte[] krd = tlv(0x3E03,
                        tlv(0x2E0B, aaid.getBytes(StandardCharsets.US_ASCII)),
                        tlv(0x2E0E, le(7).putShort(VERSION).put((byte) MODE_USER_VERIFIED).putShort(SIGN_ALG).putShort(KEY_ALG).array()),
                        tlv(0x2E0A, finalChallengeHash),
                        tlv(0x2E09, keyId),
                        tlv(0x2E0D, le(8).putInt(0).putInt(0).array()),
                        tlv(0x2E0C, keys.getPublic().getEncoded()));
                Signature signer = unlocked != null ? unlocked : signer(keys.getPrivate());
                signer.update(krd);
                byte[] assertion = tlv(0x3E01, krd, tlv(0x3E08, tlv(0x2E06, signer.sign())));
                JSONObject key = new JSONObject().put("appID", appId)
                        .put("username", new String(one(fields, USERNAME), StandardCharsets.UTF_8))
                        .put("khat", encode(accessToken)).put("counter", 0)
                        .put("key", encode(keys.getPrivate().getEncoded()));
                store.edit().putString(encode(keyId), key.toString()).apply();
                return tlv(responseTag, status(OK), tlv(ASSERTION, assertion), tlv(KEYHANDLE, keyId));
            }
            if (tag != SIGN_CMD) {
                return response(responseTag, ACCESS_DENIED);
            }
            for (byte[] keyId : fields.getOrDefault(KEYHANDLE, new ArrayList<>())) {
                String stored = store.getString(encode(keyId), null);
                if (stored == null) {
                    continue;
                }
                JSONObject key = new JSONObject(stored);
                if (!key.getString("appID").equals(appId) || !Arrays.equals(decode(key.getString("khat")), accessToken)) {
                    continue;
                }
                int counter = key.getInt("counter") + 1;
                store.edit().putString(encode(keyId), key.put("counter", counter).toString()).apply();
                List<byte[]> content = fields.get(TRANSACTION_CONTENT);
                byte[] signedData = tlv(0x3E04,
                        tlv(0x2E0B, aaid.getBytes(StandardCharsets.US_ASCII)),
                        tlv(0x2E0E, le(5).putShort(VERSION).put((byte) MODE_USER_VERIFIED).putShort(SIGN_ALG).array()),
                        tlv(0x2E0F, random(8)),
                        tlv(0x2E0A, finalChallengeHash),
                        tlv(0x2E10, content == null ? new byte[0] : MessageDigest.getInstance("SHA-256").digest(content.get(0))),
                        tlv(0x2E09, keyId),
                        tlv(0x2E0D, le(4).putInt(counter).array()));
                Signature signer = unlocked != null ? unlocked : signer(privateKey(key));
                signer.update(signedData);
                return tlv(responseTag, status(OK), tlv(ASSERTION, tlv(0x3E02, signedData, tlv(0x2E06, signer.sign()))));
            }
            return response(responseTag, KEY_DISAPPEARED);
        } catch (GeneralSecurityException | JSONException | RuntimeException e) {
            return response(responseTag, ACCESS_DENIED);
        }
    }

    /** Whether a user verification token binds the user's verification to aaid and this final challenge. */
    private static boolean verified(List<byte[]> tokens, String aaid, byte[] finalChallengeHash) {
        if (tokens == null) {
            return false;
        }
        Map<Integer, List<byte[]>> token = parse(tokens.get(0), 0, tokens.get(0).length);
        return token.containsKey(1) && token.containsKey(2)
                && Arrays.equals(token.get(1).get(0), aaid.getBytes(StandardCharsets.UTF_8))
                && Arrays.equals(token.get(2).get(0), finalChallengeHash);
    }

    /** The values of the TLVs one after another in data[from, to), by tag. */
    public static Map<Integer, List<byte[]>> parse(byte[] data, int from, int to) {
        Map<Integer, List<byte[]>> fields = new LinkedHashMap<>();
        ByteBuffer in = ByteBuffer.wrap(data, from, to - from).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= 4) {
            int tag = in.getShort() & 0xffff;
            byte[] value = new byte[in.getShort() & 0xffff];
            in.get(value);
            fields.computeIfAbsent(tag, t -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    /** The status code of a command's response. */
    public static int statusOf(byte[] response) {
        byte[] status = one(parse(response, 4, response.length), STATUS_CODE);
        return (status[0] & 0xff) | (status[1] & 0xff) << 8;
    }

    private static byte[] one(Map<Integer, List<byte[]>> fields, int tag) {
        List<byte[]> values = fields.get(tag);
        if (values == null) {
            throw new IllegalArgumentException("missing TLV " + Integer.toHexString(tag));
        }
        return values.get(0);
    }

    private static byte[] status(int code) {
        return tlv(STATUS_CODE, le(2).putShort((short) code).array());
    }

    private static byte[] response(int tag, int code) {
        return tlv(tag, status(code));
    }

    private static java.security.PrivateKey privateKey(JSONObject key) throws GeneralSecurityException, JSONException {
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(decode(key.getString("key"))));
    }

    private static SharedPreferences store(Context context, String aaid) {
        return context.getApplicationContext().getSharedPreferences("akuaf_" + aaid.replace('#', '_'), Context.MODE_PRIVATE);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.URL_SAFE);
    }
}
