package asia.liquidinc.ekyc.repackage;

/**
 * An error reply body that is not the expected JSON.
 */
public class ErrorResponseParseException extends Exception {
    public ErrorResponseParseException(Throwable cause) {
        super(cause);
    }
}
