package app.document.capture;

/**
 * A signed My Number card read: the card id and the four signature parts.
 */
public class ResidenceCardHelperResult {
    public final String cardId;
    public final String certificate;
    public final String signature;
    public final String userId;
    public final String payload;

    public ResidenceCardHelperResult(String cardId, String certificate, String signature, String userId, String payload) {
        this.cardId = cardId;
        this.certificate = certificate;
        this.signature = signature;
        this.userId = userId;
        this.payload = payload;
    }
}
