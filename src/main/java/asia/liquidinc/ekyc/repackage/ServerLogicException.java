/*
 * Checked exception whose only constructor takes a descriptive text message.
 */
package asia.liquidinc.ekyc.repackage;

public class ServerLogicException extends Exception {
    public ServerLogicException(String message) {
        super(message);
    }
}
