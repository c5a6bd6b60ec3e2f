/*
 * Checked exception that carries just a message, with no cause attached.
 */
package asia.liquidinc.ekyc.repackage;

public class ClientNotCreatedException extends Exception {
    public ClientNotCreatedException(String message) {
        super(message);
    }
}
