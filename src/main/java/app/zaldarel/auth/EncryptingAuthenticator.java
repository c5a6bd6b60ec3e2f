package app.zaldarel.auth;

import com.veldenia.encryptor.Encryptor;
import com.veldenia.smma.MultiAuthenticator;

/**
 * Wrapper for MultiAuthenticator that provides encryption.
 */
public class EncryptingAuthenticator extends MultiAuthenticator {
    public Encryptor encryptor;

    public EncryptingAuthenticator (Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * Decrypts data before passing to the MultiAuthenticator load method.
     */
    @Override
    public void load(String[] recognizerNames, byte[] data) {
        try {
            // A null encryptor passes the data through unchanged. Any decrypt or load failure is
            // rethrown unchecked.
            super.load(recognizerNames, (encryptor != null) ? encryptor.decrypt(data) : data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
