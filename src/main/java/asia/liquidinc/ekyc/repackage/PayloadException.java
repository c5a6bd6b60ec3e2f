package asia.liquidinc.ekyc.repackage;

/**
 * The card answered with data that could not be decoded.
 */
public class PayloadException extends Exception {
    public PayloadException(String message) {
        super(message);
    }
}
