/*
 * Checked exception with no message or cause; catch sites rely on its type alone.
 */
package asia.liquidinc.ekyc.repackage;

public class EkycException extends Exception {
}
