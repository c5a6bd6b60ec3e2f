package app.document.capture;

/**
 * error_code and error_message of an error body.
 */
public class ApiError {
    public final String code;
    public final String message;

    public ApiError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
