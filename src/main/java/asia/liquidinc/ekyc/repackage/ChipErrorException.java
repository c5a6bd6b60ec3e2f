/*
 * Checked exception made from either a message or a wrapped cause.
 */
package asia.liquidinc.ekyc.repackage;

public class ChipErrorException extends Exception {
    public ChipErrorException(String message) {
        super(message);
    }
    public ChipErrorException(Throwable cause) {
        super(cause);
    }
}
