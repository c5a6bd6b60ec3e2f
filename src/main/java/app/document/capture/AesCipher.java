/*
 * Creates a per-instance AES key and a random 16-byte IV, then encrypts and decrypts byte arrays
 * with AES/CBC/PKCS7Padding using that one key and IV. The key is derived by PBKDF2 from a random
 * UUID string and an 8-byte random salt, and neither is kept, so data can only be decrypted with
 * this instance or with its exposed rawKey and iv. Both Cipher objects are re-initialised on every
 * call, so encrypt and decrypt may be called in any order.
 */
package app.document.capture;

import android.os.Build;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import asia.liquidinc.ekyc.repackage.DecryptionException;
import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.KeyGenerationException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public final SecretKey key;
    public final byte[] rawKey;
    public final byte[] iv;
    public final Cipher decryptor;
    public final Cipher encryptor;

    public AesCipher() throws KeyGenerationException {
        String uuid = UUID.randomUUID().toString();
        // The IV is made once per instance and passed to both ciphers on every call.
        this.iv = generateIv();

        String algorithm;
        int iterations;

        // API 28 and later use HMAC-SHA256 with 30000 iterations, older releases HMAC-SHA1 with
        // 5000; for example, a device on API 26 gets PBKDF2WithHmacSHA1 and 5000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            algorithm = "PBKDF2WithHmacSHA256";
            iterations = 30000;
        } else {
            algorithm = "PBKDF2WithHmacSHA1";
            iterations = 5000;
        }

        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);

            byte[] salt = new SecureRandom().generateSeed(8);
            // The 256 is the derived length in bits, which gives a 32-byte AES key.
            PBEKeySpec spec = new PBEKeySpec(uuid.toCharArray(), salt, iterations, 256);

            // The derived bytes are rewrapped as an "AES" key, because Cipher needs an AES key and
            // not the PBKDF2 key object.
            this.key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
            this.rawKey = this.key.getEncoded();

            this.decryptor = Cipher.getInstance("AES/CBC/PKCS7Padding");
            this.encryptor = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException e) {
            // Any lookup failure aborts construction, so no instance exists with unset final
            // fields.
            throw new KeyGenerationException(e);
        }
    }

    /**
     * 16 bytes matches the AES block size, which CBC needs as its IV length.
     */
    public final byte[] generateIv() {
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[16];

        random.nextBytes(iv);

        return iv;
    }

    public byte[] encrypt(byte[] data) throws EncodingException {
        try {
            // Re-initialising before each doFinal resets the cipher so that every call starts a
            // fresh CBC chain.
            this.encryptor.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(this.iv));
            return this.encryptor.doFinal(data);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            throw new EncodingException(e);
        }
    }

    /**
     * Decrypts data encrypted with this instance's key and IV, as the server does for the
     * challenge and the personal fields.
     */
    public byte[] decrypt(byte[] data) throws DecryptionException {
        try {
            // Input whose length is not a multiple of 16 raises IllegalBlockSizeException, which
            // is wrapped in DecryptionException.
            this.decryptor.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(this.iv));
            return this.decryptor.doFinal(data);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            throw new DecryptionException(e);
        }
    }
}
