/*
 * Wraps a JPKI verification result and an integer code. The status checks read result.status, so
 * they need a non-null result.
 */
package app.document.capture;

public class VerificationStatus {
    public JpkiVerification result;
    public int errorCode = 0;

    public VerificationStatus(JpkiVerification result, NameValuePair detail, int errorCode) {
        this.result = result;
        // IdentityApiClient passes the HTTP status code here.
        this.errorCode = errorCode;
    }

    public boolean isStatus11() {
        return result.status == 11;
    }

    public boolean isStatus12() {
        return result.status == 12;
    }

    public boolean isStatus13() {
        return result.status == 13;
    }

    public boolean isStatus99() {
        return result.status == 99;
    }
    public boolean isStatus1(){
        return result.status == 1;
    }
}
