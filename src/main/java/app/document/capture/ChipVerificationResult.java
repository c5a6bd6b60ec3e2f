package app.document.capture;

/**
 * Result of sending IC data: the decrypted personal data (null when the answer had none), the
 * server's result code, the HTTP status and the raw body.
 */
public class ChipVerificationResult {
    public final PersonalData personalData;
    public final ApiError resultCode;
    public final int statusCode;
    public final String message;

    public ChipVerificationResult(PersonalData personalData, ApiError resultCode, int statusCode, String message) {
        this.personalData = personalData;
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.message = message;
    }

    public ApiError getResultCode() {
        return resultCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
