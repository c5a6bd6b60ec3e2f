/*
 * Checked exception with no fields or constructors of its own; thrown and caught purely by type.
 */
package asia.liquidinc.ekyc.repackage;

public class qr extends Exception {
}
