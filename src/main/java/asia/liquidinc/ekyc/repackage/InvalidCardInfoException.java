/*
 * Checked exception that carries a descriptive message and no cause.
 */
package asia.liquidinc.ekyc.repackage;

public class InvalidCardInfoException extends Exception {
    public InvalidCardInfoException(String message) {
        super(message);
    }
}
