package asia.liquidinc.ekyc.repackage;

/**
 * A maintenance (503) reply body that is not the expected JSON.
 */
public class MaintenanceParseException extends Exception {
    public MaintenanceParseException(Throwable cause) {
        super(cause);
    }
}
