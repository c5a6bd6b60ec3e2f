/*
 * Checked exception that carries a descriptive message and no cause.
 */
package asia.liquidinc.ekyc.repackage;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
