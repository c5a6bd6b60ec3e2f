package app.document.capture;

/**
 * The log upload endpoint: a JSON POST that needs auth and is not repeated.
 */
public enum LogEndpoint implements EndpointSpec {
    LOGS;

    @Override
    public HttpVerb httpMethod() {
        return HttpVerb.POST;
    }

    @Override
    public ContentKind contentKind() {
        return ContentKind.LOG;
    }

    @Override
    public String path() {
        return "/logs";
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public boolean idempotent() {
        return false;
    }
}
