package app.document.capture;

/**
 * Outcome of a document init as the chip flow sees it: the server's result code (null on
 * success), the HTTP status and the raw body.
 */
public class OperationResult {
    public final ApiError resultCode;
    public final int statusCode;
    public final String message;

    public OperationResult(ApiError resultCode, int statusCode, String message) {
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.message = message;
    }
}
