/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class UnsupportedCardInfoException extends Exception {
    public UnsupportedCardInfoException(String message) {
        super(message);
    }
}
