/*
 * Checked exception that can be built from a message or from the throwable behind it.
 */
package asia.liquidinc.ekyc.repackage;

public class KeyGenerationException extends Exception {
    public KeyGenerationException(String message) {
        super(message);
    }

    public KeyGenerationException(Throwable cause) {
        super(cause);
    }
}
