/*
 * Checked exception with no message or cause of its own; only its type carries meaning.
 */
package asia.liquidinc.ekyc.repackage;

public class ConnectionException extends Exception {
}
