/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using the fixed IV
 * zeroIv. The key comes from deriveKey applied to the seed from AppKeyProvider. encrypt turns
 * UTF-8 text into Base64 ciphertext without line wraps, and decrypt reverses it, so both must see
 * the same seed. The byte-level helpers take the key and IV explicitly and create a fresh Cipher
 * on every call.
 */
package app.security.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.data.repo.AppKeyProvider;

public class CryptoUtil {
    /**
     * Sixteen bytes, the AES block size that CBC requires for its IV. Both encrypt and decrypt use
     * it, and a round trip works only because they share the same IV.
     */
    public static final byte[] zeroIv = new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
    public static String decrypt(String cipherText) throws GeneralSecurityException {
        try {
            // The key is derived again from the seed on every call. A wrong seed or altered
            // ciphertext surfaces from doFinal as a GeneralSecurityException subtype such as
            // BadPaddingException.
            SecretKeySpec key = deriveKey(AppKeyProvider.getInstance().getKeySeed());
            byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
            byte[] decrypted = decryptBytes(key, zeroIv, encrypted);
            return new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Wraps the checked encoding exception so callers deal with a single exception type.
            throw new GeneralSecurityException(e);
        }
    }
    /**
     * Here the parameter named clear carries ciphertext. doFinal processes it in one pass and
     * removes the padding.
     */
    public static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return c.doFinal(clear);
    }
    public static String encrypt(String cleartext) throws GeneralSecurityException {
        try {
            SecretKeySpec rawKey = deriveKey(AppKeyProvider.getInstance().getKeySeed());
            // The output length is the UTF-8 length rounded up to a multiple of 16, and PKCS7
            // always adds padding. For example, 5 bytes give 16 and 16 bytes give 32 before Base64
            // encoding.
            byte[] result = encryptBytes(rawKey, zeroIv, cleartext.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return c.doFinal(clear);
    }

    // The AES key is the SHA-256 digest of the given string
    public static SecretKeySpec deriveKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 yields 32 bytes, so the key is AES-256, and the same string always produces the
        // same key.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        return new SecretKeySpec(key, "AES");
    }
}
