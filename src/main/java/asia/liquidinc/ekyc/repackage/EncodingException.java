/*
 * Checked exception created from a plain message or from an underlying cause.
 */
package asia.liquidinc.ekyc.repackage;

public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(Throwable cause) {
        super(cause);
    }
}
