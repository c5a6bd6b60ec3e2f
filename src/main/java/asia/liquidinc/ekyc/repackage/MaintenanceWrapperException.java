/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package asia.liquidinc.ekyc.repackage;

public class MaintenanceWrapperException extends Exception {
    public MaintenanceWrapperException(Throwable cause) {
        super(cause);
    }
}
