package app.document.capture;

/**
 * Verification result response: the result (source), the error info (target) and the HTTP
 * status code (quality).
 */
public class VerificationResponse {
    public ChipInfo source;
    public ApiError target;
    public int quality;

    public VerificationResponse(ChipInfo source, ApiError target, int quality) {
        this.source = source;
        this.target = target;
        this.quality = quality;
    }
}
