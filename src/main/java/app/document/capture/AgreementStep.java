/*
 * Describes the two applicant agreement endpoints, both requiring authentication and a body: START
 * is sent as a POST and AGREE as a PUT to the agree sub-path.
 */
package app.document.capture;

public enum AgreementStep implements EndpointSpec {
    START("/applicant_agreements", HttpVerb.POST, true, true),
    AGREE("/applicant_agreements/agree", HttpVerb.PUT, true, true);

    public final String path;
    public final HttpVerb method;
    public final boolean requiresAuth;
    public final boolean requiresBody;

  AgreementStep(String path, HttpVerb method,boolean requiresAuth, boolean requiresBody) {
        this.path = path;
        this.method = method;
        this.requiresAuth = requiresAuth;
        this.requiresBody = requiresBody;
    }

    @Override
    public HttpVerb httpMethod() {
        return this.method;
    }

    @Override
    public boolean idempotent() {
        // Idempotence follows the verb alone, so AGREE (PUT) is idempotent and START (POST) is
        // not.
        return this.method == HttpVerb.PUT;
    }

    @Override
    public boolean requiresAuth() {
        return this.requiresAuth;
    }

    @Override
    public String path() {
        return this.path;
    }

    @Override
    public ContentKind contentKind() {
        // Both steps report APPLICATION content whatever their other settings.
        return ContentKind.APPLICATION;
    }
}
