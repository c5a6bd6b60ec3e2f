package asia.liquidinc.ekyc.repackage;

/**
 * A response whose status the caller did not accept, with the status code and raw body.
 */
public class HttpStatusException extends Exception {
    public final int statusCode;
    public final String body;

    public HttpStatusException(int statusCode, String body) {
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }
}
