package app.document.capture;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import asia.liquidinc.ekyc.repackage.DecryptionException;
import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.EncryptionException;
import asia.liquidinc.ekyc.repackage.KeyEncryptionException;
import asia.liquidinc.ekyc.repackage.KeyGenerationException;

/**
 * The client side of the eKYC payload encryption. Each exchange uses a fresh AES session: its key
 * goes to the server RSA encrypted, the server answers with a challenge encrypted under it, and
 * payloads are then encrypted with a second session and bound to the challenge by an HMAC.
 */
public class CryptoHelper {

    public AesCipher newCipherSession() throws KeyGenerationException {
        return new AesCipher();
    }

    /**
     * The session's raw AES key, RSA encrypted with the server key, in Base64.
     */
    public String encodeKeyBase64(PublicKeyEncryptor encryptor, AesCipher session) throws KeyEncryptionException, EncodingException {
        return Base64.encodeToString(encryptor.encrypt(session.rawKey), Base64.NO_WRAP);
    }

    /**
     * Base64 decodes the payload and decrypts it with the session's key and IV.
     */
    public byte[] decryptBase64Payload(String payload, AesCipher session) throws DecryptionException {
        byte[] data;
        try {
            data = Base64.decode(payload, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new DecryptionException(e);
        }
        return session.decrypt(data);
    }

    /**
     * Encrypts data with the session, hashes the ciphertext with HMAC-SHA256 keyed by the
     * challenge, and adds the RSA encrypted session key and the IV.
     */
    public EncryptedBundle buildEncryptedBundle(PublicKeyEncryptor encryptor, AesCipher session, byte[] data, byte[] challenge) throws EncryptionException {
        try {
            byte[] encrypted = session.encrypt(data);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(challenge, "HmacSHA256"));
            String hash = Base64.encodeToString(mac.doFinal(encrypted), Base64.NO_WRAP);
            String key = encodeKeyBase64(encryptor, session);
            String iv = Base64.encodeToString(session.iv, Base64.NO_WRAP);
            return new EncryptedBundle(encrypted, hash, key, iv);
        } catch (EncodingException | KeyEncryptionException | GeneralSecurityException | IllegalArgumentException e) {
            throw new EncryptionException(e);
        }
    }
}
