package app.document.capture;

/**
 * Answer of the JPKI signature upload: the identity fields (null when the body is empty or the call
 * failed), the error body, the HTTP status and the raw body.
 */
public class SignatureResult {
    public final Identity identity;
    public final NameValuePair errorPair;
    public final int statusCode;
    public final String body;

    public SignatureResult(Identity identity, NameValuePair errorPair, int statusCode, String body) {
        this.identity = identity;
        this.errorPair = errorPair;
        this.statusCode = statusCode;
        this.body = body;
    }

    /** The identity fields as the server sends them; each may be null. */
    public static class Identity {
        public final String name;
        public final String birthDate;
        public final String address;
        public final String sex;
        public final String zipCode;

        public Identity(String name, String birthDate, String address, String sex, String zipCode) {
            this.name = name;
            this.birthDate = birthDate;
            this.address = address;
            this.sex = sex;
            this.zipCode = zipCode;
        }
    }
}
