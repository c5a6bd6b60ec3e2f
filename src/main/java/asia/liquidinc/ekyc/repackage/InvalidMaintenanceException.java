/*
 * Checked exception that only wraps another throwable as its cause.
 */
package asia.liquidinc.ekyc.repackage;

public class InvalidMaintenanceException extends Exception {
    public InvalidMaintenanceException(Throwable cause) {
        super(cause);
    }
}
