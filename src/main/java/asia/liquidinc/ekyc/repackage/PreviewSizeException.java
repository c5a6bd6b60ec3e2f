/*
 * Checked exception with no message or cause; only its type is meaningful.
 */
package asia.liquidinc.ekyc.repackage;

public class PreviewSizeException extends Exception {
}
