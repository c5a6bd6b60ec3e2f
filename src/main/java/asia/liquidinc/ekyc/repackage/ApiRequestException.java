/*
 * Checked exception with no message or cause; only its type tells.
 */
package asia.liquidinc.ekyc.repackage;

public class ApiRequestException extends Exception {
}
