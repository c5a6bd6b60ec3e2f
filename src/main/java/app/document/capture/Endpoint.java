/*
 * API endpoints, each with a relative path, HTTP verb, authenticated flag and encrypted flag,
 * exposed through the EndpointSpec methods below.
 */
package app.document.capture;

/**
 * Paths are relative, and every constant reports kind APPLICATION. All are encrypted. Only
 * JPKI_VERIFICATION is a GET and unauthenticated.
 */
public enum Endpoint implements EndpointSpec {
    DOC_INIT("/id_doc_photos/init", HttpVerb.POST, true, true),
    CHALLENGE_CODE("/challenge", HttpVerb.POST, true, true),
    JPKI_MY_NUMBER_CARD_SIGNATURE("/jpki/my_number_card_signature", HttpVerb.POST, true, true),
    JPKI_VERIFICATION("/jpki/verification", HttpVerb.GET, false, true);

    public final String path;

    public final HttpVerb method;

    /**
     * Read only as a field, and false only for JPKI_VERIFICATION.
     */
    public final boolean authenticated;

    public final boolean encrypted;

    private Endpoint(String path, HttpVerb httpMethod, boolean isAuthenticated, boolean isEncrypted) {
        this.path = path;
        this.method = httpMethod;
        this.authenticated = isAuthenticated;
        this.encrypted = isEncrypted;
    }

    @Override
    public HttpVerb httpMethod() {
        return this.method;
    }

    /**
     * Returns the encrypted flag. Every constant sets it to true, so this is true for each
     * endpoint.
     */
    @Override
    public boolean requiresAuth() {
        return this.encrypted;
    }

    /**
     * JPKI_VERIFICATION is the only GET, so it is the only constant reported as idempotent.
     */
    @Override
    public boolean idempotent() {
        return this.method == HttpVerb.GET;
    }

    @Override
    public ContentKind contentKind() {
        return ContentKind.APPLICATION;
    }

    @Override
    public String path() {
        return this.path;
    }
}
