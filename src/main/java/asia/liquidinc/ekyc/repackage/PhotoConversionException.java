/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class PhotoConversionException extends Exception {
    public PhotoConversionException(String message) {
        super(message);
    }
}
