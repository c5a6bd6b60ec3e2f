package app.zaldarel.auth;

import com.veldenia.encryptor.Encryptor;
import com.veldenia.smma.MultiEnroller;

/**
 * Wrapper for MultiEnroller that provides encryption.
 */
public class EncryptingEnroller extends MultiEnroller {
    public Encryptor encryptor;

    /**
     * With a null encryptor, every method passes data through unchanged.
     */
    public EncryptingEnroller (Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * Decrypts the data before passing to the MultiEnroller load method.
     */
    @Override
    public void load(String[] recognizerNames, byte[] data) {
        try {
            super.load(recognizerNames, (encryptor != null) ? encryptor.decrypt(data) : data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts the enrollment data that results from a call to
     * {@link com.veldenia.smma.MultiEnroller#getEnrollment()}
     */
    @Override
    public byte[] getEnrollment() {
        try {
            byte[] enrollment = super.getEnrollment();
            // Enrollment leaves encrypted, so it must come back through load, which decrypts with
            // the same encryptor.
            return (encryptor != null) ? encryptor.encrypt(enrollment) : enrollment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts the media data that results from a call to
     * {@link com.veldenia.smma.MultiEnroller#getMedia()}
     */
    @Override
    public byte[] getMedia() {
        try {
            byte[] media = super.getMedia();
            // Media follows the same pairing: getMedia encrypts and loadMedia decrypts.
            return (encryptor != null) ? encryptor.encrypt(media) : media;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decrypts the media before passing to the MultiEnroller loadMedia method.
     */
    @Override
    public void loadMedia(byte[] data) {
        try {
            super.loadMedia((encryptor != null) ? encryptor.decrypt(data) : data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
