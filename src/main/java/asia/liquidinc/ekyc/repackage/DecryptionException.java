/*
 * Checked exception built from either a text message or a wrapped cause.
 */
package asia.liquidinc.ekyc.repackage;

public class DecryptionException extends Exception {
    public DecryptionException(String message) {
        super(message);
    }

    public DecryptionException(Throwable cause) {
        super(cause);
    }
}
