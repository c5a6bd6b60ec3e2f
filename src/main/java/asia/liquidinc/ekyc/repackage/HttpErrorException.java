package asia.liquidinc.ekyc.repackage;

/**
 * An eKYC API reply with an HTTP status the client has no other error for.
 */
public class HttpErrorException extends Exception {
    public HttpErrorException(HttpStatusException response) {
        super(response.statusCode + " " + response.body);
    }

    public HttpErrorException(Throwable cause) {
        super(cause);
    }
}
