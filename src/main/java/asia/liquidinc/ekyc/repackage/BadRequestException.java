package asia.liquidinc.ekyc.repackage;

/**
 * An eKYC API reply with status 400.
 */
public class BadRequestException extends HttpErrorException {
    public BadRequestException(HttpStatusException response) {
        super(response);
    }
}
