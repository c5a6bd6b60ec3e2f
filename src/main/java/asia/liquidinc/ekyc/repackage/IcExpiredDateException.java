/*
 * Checked exception with no fields or arguments; its type is the whole signal.
 */
package asia.liquidinc.ekyc.repackage;

public class IcExpiredDateException extends Exception {
}
