package asia.liquidinc.ekyc.repackage;

/**
 * An eKYC API reply with status 409; built from the cause when its body could not be read.
 */
public class ConflictException extends HttpErrorException {
    public ConflictException(HttpStatusException response) {
        super(response);
    }
    public ConflictException(Exception cause) {
        super(cause);
    }
}
