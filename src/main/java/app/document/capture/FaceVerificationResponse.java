package app.document.capture;

/**
 * Answer of GET /face_photos/verification: the detail on success, otherwise the error.
 */
public class FaceVerificationResponse {
    public final FaceVerificationDetail result;
    public final ApiError error;
    public final int statusCode;

    public FaceVerificationResponse(FaceVerificationDetail result, ApiError error, int statusCode) {
        this.result = result;
        this.error = error;
        this.statusCode = statusCode;
    }

    public boolean isSuccessful() {
        return error == null;
    }
}
