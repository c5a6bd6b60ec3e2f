/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
