package app.document.capture;

/**
 * Constructor flags in order are: sends a body, then authenticated. Every constant reports the
 * APPLICATION content kind. Four constants share the /face_photos/image path and differ only by
 * name.
 */
public enum FaceEndpoint implements EndpointSpec {
    FACE_INIT("/face_photos/init", HttpVerb.POST, true, true),
    FACE_IMAGE("/face_photos/image", HttpVerb.POST, true, true),
    FACE_FRONT("/face_photos/image", HttpVerb.POST, true, true),
    FACE_FLASH("/face_photos/image", HttpVerb.POST, true, true),
    FACE_FACIAL_MUSCLE("/face_photos/image", HttpVerb.POST, true, true),
    /**
     * The only GET and the only entry without a body. It is still authenticated.
     */
    FACE_VERIFICATION("/face_photos/verification", HttpVerb.GET, false, true),
    CHALLENGE_CODE("/challenge", HttpVerb.POST, true, true);

    public final String path;
    public final HttpVerb method;
    public final boolean authRequired;
    public final boolean sessionRequired;

    FaceEndpoint(String path, HttpVerb method, boolean authRequired, boolean sessionRequired) {
        this.path = path;
        this.method = method;

        this.authRequired = authRequired;
        this.sessionRequired = sessionRequired;
    }

    @Override
    public HttpVerb httpMethod() {
        return this.method;
    }

    @Override
    public boolean requiresAuth() {
        return this.sessionRequired;
    }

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
