package app.document.capture;

/**
 * Paths are relative, and every constant reports kind DOC. All are encrypted. Only
 * JPKI_VERIFICATION is a GET and unauthenticated.
 */
public enum Endpoint implements EndpointSpec {
    DOC_INIT("/id_doc_photos/init", HttpMethod.POST, true, true),
    CHALLENGE_CODE("/challenge", HttpMethod.POST, true, true),
    JPKI_MY_NUMBER_CARD_SIGNATURE("/jpki/my_number_card_signature", HttpMethod.POST, true, true),
    JPKI_VERIFICATION("/jpki/verification", HttpMethod.GET, false, true);

    public final String path;

    public final HttpMethod method;

    public final boolean authenticated;

    public final boolean encrypted;

    /**
     * Argument order is path, method, authenticated, encrypted. Swapping the two booleans compiles
     * without error.
     */
    private Endpoint(String path, HttpMethod httpMethod, boolean isAuthenticated, boolean isEncrypted) {
        this.path = path;
        this.method = httpMethod;
        this.authenticated = isAuthenticated;
        this.encrypted = isEncrypted;
    }

    @Override
    public HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public boolean isEncrypted() {
        return this.encrypted;
    }

    @Override
    public boolean isAuthenticated() {
        return this.authenticated;
    }

    @Override
    public EndpointKind getKind() {
        return EndpointKind.DOC;
    }

    @Override
    public String getPath() {
        return this.path;
    }
}
