package asia.liquidinc.ekyc.repackage;

/**
 * A maintenance (503) reply whose body could not be read.
 */
public class MaintenanceErrorException extends Exception {
    public MaintenanceErrorException(MaintenanceParseException cause) {
        super(cause);
    }
}
