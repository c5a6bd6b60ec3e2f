/*
 * Checked exception built from either a message text or an underlying cause.
 */
package asia.liquidinc.ekyc.repackage;

public class ChipServiceException extends Exception {
    public ChipServiceException(String message) {
        super(message);
    }
    public ChipServiceException(Throwable cause) {
        super(cause);
    }
}
