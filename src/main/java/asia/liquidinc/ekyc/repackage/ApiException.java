/*
 * Checked exception carrying only a cause, with no message of its own.
 */
package asia.liquidinc.ekyc.repackage;

public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause);
    }
}
