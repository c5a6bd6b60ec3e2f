package app.document.capture;

/**
 * Body of the JPKI verification answer (GET /jpki/verification): the verification status code
 * (VerificationStatus tests 1, 11, 12, 13 and 99) and the signing certificate's details.
 */
public class JpkiVerification {
    public final int status;
    public final String uid;
    public final String asof;
    public final String notBefore;
    public final String notAfter;
    public final String issuerDn;
    public final String signatureId;

    public JpkiVerification(int status, String uid, String asof, String notBefore, String notAfter,
                            String issuerDn, String signatureId) {
        this.status = status;
        this.uid = uid;
        this.asof = asof;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.issuerDn = issuerDn;
        this.signatureId = signatureId;
    }
}
