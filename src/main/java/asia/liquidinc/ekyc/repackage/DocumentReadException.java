/*
 * Checked exception with no constructor arguments; callers tell it apart only by type.
 */
package asia.liquidinc.ekyc.repackage;

public class DocumentReadException extends Exception {
}
