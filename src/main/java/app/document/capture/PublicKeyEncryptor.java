package app.document.capture;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.KeyEncryptionException;

/**
 * The server's RSA public key (PEM or bare Base64 of an X.509 key), used to encrypt the AES
 * session keys. The key text is parsed on first use, so a bad key shows up when encrypting.
 */
public class PublicKeyEncryptor {
    public final String publicKey;
    public PublicKey key;

    public PublicKeyEncryptor(String publicKey) {
        this.publicKey = publicKey;
    }

    public final PublicKey getKey() throws KeyEncryptionException {
        if (key == null) {
            String body = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            try {
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
            } catch (IllegalArgumentException | InvalidKeySpecException | java.security.NoSuchAlgorithmException e) {
                throw new KeyEncryptionException(e);
            }
        }
        return key;
    }

    /**
     * A key that cannot be used gives KeyEncryptionException, a failing cipher EncodingException.
     */
    public byte[] encrypt(byte[] data) throws KeyEncryptionException, EncodingException {
        PublicKey publicKey = getKey();
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            throw new KeyEncryptionException(e);
        } catch (GeneralSecurityException e) {
            throw new EncodingException(e);
        }
    }
}
