package app.document.capture;

/**
 * One encrypted part: the AES ciphertext, its hash keyed with the server's challenge, and the
 * session key (RSA encrypted) and IV, each of the last three in Base64.
 */
public class EncryptedBundle {
    public final byte[] data;
    public final String hash;
    public final String key;
    public final String iv;

    public EncryptedBundle(byte[] data, String hash, String key, String iv) {
        this.data = data;
        this.hash = hash;
        this.key = key;
        this.iv = iv;
    }

    public String getHash() {
        return hash;
    }

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }
}
