package app.document.capture;

/**
 * Every constant reports category FACE. Four constants share the /face_photos/image path and
 * differ only by name.
 */
public enum FaceEndpoint implements EndpointSpec {
    FACE_INIT("/face_photos/init", HttpMethod.POST, true, true),
    FACE_IMAGE("/face_photos/image", HttpMethod.POST, true, true),
    FACE_FRONT("/face_photos/image", HttpMethod.POST, true, true),
    FACE_FLASH("/face_photos/image", HttpMethod.POST, true, true),
    FACE_FACIAL_MUSCLE("/face_photos/image", HttpMethod.POST, true, true),
    /**
     * The only GET and the only entry with authRequired false. It still requires a session.
     */
    FACE_VERIFICATION("/face_photos/verification", HttpMethod.GET, false, true),
    CHALLENGE_CODE("/challenge", HttpMethod.POST, true, true);

    public final String path;
    public final HttpMethod method;
    public final boolean authRequired;
    public final boolean sessionRequired;

    FaceEndpoint(String path, HttpMethod method, boolean authRequired, boolean sessionRequired) {
        this.path = path;
        this.method = method;

        this.authRequired = authRequired;
        this.sessionRequired = sessionRequired;
    }

    @Override
    public HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public boolean isSessionRequired() {
        return this.sessionRequired;
    }

    @Override
    public boolean isAuthRequired() {
        return this.authRequired;
    }

    @Override
    public EndpointCategory getCategory() {
        return EndpointCategory.FACE;
    }

    @Override
    public String getPath() {
        return this.path;
    }
}
