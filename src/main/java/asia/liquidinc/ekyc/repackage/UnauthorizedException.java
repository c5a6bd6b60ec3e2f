package asia.liquidinc.ekyc.repackage;

/**
 * An eKYC API reply with status 401.
 */
public class UnauthorizedException extends HttpErrorException {
    public UnauthorizedException(HttpStatusException response) {
        super(response);
    }
}
