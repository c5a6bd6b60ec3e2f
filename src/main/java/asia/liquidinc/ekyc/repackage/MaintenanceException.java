package asia.liquidinc.ekyc.repackage;

/**
 * Carries the server's deny reason code and its detail; both may be null.
 */
public class MaintenanceException extends Exception {
    public String reasonCode;
    public String reasonDetail;
    /** The maintenance notice as the screen shows it. */
    public String title;
    public String message;
}
