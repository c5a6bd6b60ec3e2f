/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class MissingExternalCharacterException extends Exception {
    public MissingExternalCharacterException(String message) {
        super(message);
    }
}
