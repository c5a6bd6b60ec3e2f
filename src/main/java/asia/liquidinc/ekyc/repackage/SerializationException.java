/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class SerializationException extends Exception {
    public SerializationException(String message) {
        super(message);
    }
}
