package asia.liquidinc.ekyc.repackage;

public class NoTimestampException extends Exception {
}
