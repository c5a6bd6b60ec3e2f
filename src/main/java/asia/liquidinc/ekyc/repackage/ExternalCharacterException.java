/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class ExternalCharacterException extends Exception {
    public ExternalCharacterException(String message) {
        super(message);
    }
}
