/*
 * Checked exception with no fields; callers can tell it only by type.
 */
package asia.liquidinc.ekyc.repackage;

public class ClientClosedRequestException extends Exception {
}
