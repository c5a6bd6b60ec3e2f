package app.document.capture;

/**
 * Agreement endpoints of the DOC service. Both require auth and a body. START uses POST, and AGREE
 * uses PUT on a subpath.
 */
public enum AgreementStep implements EndpointSpec {
    START("/applicant_agreements", HttpMethod.POST, true, true),
    AGREE("/applicant_agreements/agree", HttpMethod.PUT, true, true);

    public final String path;
    public final HttpMethod method;
    public final boolean requiresAuth;
    public final boolean requiresBody;

  AgreementStep(String path, HttpMethod method,boolean requiresAuth, boolean requiresBody) {
        this.path = path;
        this.method = method;
        this.requiresAuth = requiresAuth;
        this.requiresBody = requiresBody;
    }

    @Override
    public HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public boolean requiresBody() {
        return this.requiresBody;
    }

    @Override
    public boolean requiresAuth() {
        return this.requiresAuth;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public ApiService getService() {
        // Every entry maps to the same service.
        return ApiService.DOC;
    }
}
