/*
 * Checked exception created from a plain message or from an underlying cause.
 */
package asia.liquidinc.ekyc.repackage;

public class EncryptionException extends Exception {
    public EncryptionException(String message) {
        super(message);
    }

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
