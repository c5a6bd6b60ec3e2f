/*
 * Checked exception that carries a descriptive message and no cause.
 */
package asia.liquidinc.ekyc.repackage;

public class ImageException extends Exception {
    public ImageException(String message) {
        super(message);
    }
}
