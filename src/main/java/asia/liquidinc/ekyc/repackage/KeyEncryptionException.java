/*
 * Checked exception that can be built from a message or from the throwable behind it.
 */
package asia.liquidinc.ekyc.repackage;

public class KeyEncryptionException extends Exception {
    public KeyEncryptionException(String message) {
        super(message);
    }

    public KeyEncryptionException(Throwable cause) {
        super(cause);
    }
}
