package asia.liquidinc.ekyc.repackage;

public class InvalidMaintenanceException extends Exception {
}
