package app.document.capture;

/**
 * Answer of an eKYC document call: the error body (null on success), the HTTP status and the raw
 * body.
 */
public class OperationReply {
    public final ApiError info;
    public final int statusCode;
    public final String message;

    public OperationReply(ApiError info, int statusCode, String message) {
        this.info = info;
        this.statusCode = statusCode;
        this.message = message;
    }
}
