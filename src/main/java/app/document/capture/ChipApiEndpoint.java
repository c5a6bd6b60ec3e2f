/*
 * Endpoint table for document photo init, image upload, verification, challenge and chip-data
 * posts. Each entry carries its path, HTTP verb and flags, which the EndpointSpec accessors
 * return.
 */
package app.document.capture;

/**
 * Constructor flags in order are: sends a body, then authenticated. Every endpoint here is
 * authenticated, and all report the APPLICATION content kind.
 */
public enum ChipApiEndpoint implements EndpointSpec {
    DOC_INIT("/id_doc_photos/init", HttpVerb.POST, true, true),
    DOC_IMAGE("/id_doc_photos/image", HttpVerb.POST, true, true),
    DOC_VERIFICATION("/id_doc_photos/verification", HttpVerb.GET, false, true),
    CHALLENGE_CODE("/challenge", HttpVerb.POST, true, true),

    DOC_DRIVERS_LICENSE_IC("/id_doc_photos/drivers_license_ic", HttpVerb.POST, true, true),
    DOC_MY_NUMBER_CARD_IC("/id_doc_photos/my_number_card_ic", HttpVerb.POST, true, true),
    DOC_RESIDENCE_CARD_IC("/id_doc_photos/residence_card_ic", HttpVerb.POST, true, true),
    ;

    public final String path;
    public final HttpVerb requestMethod;
    /**
     * True for every POST entry and false for the single GET verification entry.
     */
    public final boolean sendsBody;
    public final boolean authenticated;

    ChipApiEndpoint(String path, HttpVerb requestMethod, boolean sendsBody, boolean authenticated) {
        this.path = path;
        this.requestMethod = requestMethod;
        this.sendsBody = sendsBody;
        this.authenticated = authenticated;
    }

    @Override
    public HttpVerb httpMethod() {
        return this.requestMethod;
    }

    @Override
    public boolean requiresAuth() {
        return this.authenticated;
    }

    @Override
    public boolean idempotent() {
        // Only GET counts as idempotent, so DOC_VERIFICATION is the one entry that returns true.
        return this.requestMethod == HttpVerb.GET;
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
