package asia.liquidinc.ekyc.repackage;

/**
 * Thrown when a timeout is checked for a step that was never stamped.
 */
public class NoTimestampException extends Exception {
}
