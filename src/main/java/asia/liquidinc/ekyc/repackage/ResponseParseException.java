/*
 * Checked exception that can be built from a message or from the throwable behind it.
 */
package asia.liquidinc.ekyc.repackage;

public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }

    public ResponseParseException(Throwable cause) {
        super(cause);
    }
}
