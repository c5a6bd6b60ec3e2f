package app.document.capture;

/**
 * Constructor flags in order are: sends a body, then authenticated. Every endpoint here is
 * authenticated, and all report the DOC category.
 */
public enum ChipApiEndpoint implements EndpointSpec {
    DOC_INIT("/id_doc_photos/init", HttpMethod.POST, true, true),
    DOC_IMAGE("/id_doc_photos/image", HttpMethod.POST, true, true),
    /**
     * Verification is a GET, and it is the only endpoint without a body.
     */
    DOC_VERIFICATION("/id_doc_photos/verification", HttpMethod.GET, false, true),
    CHALLENGE_CODE("/challenge", HttpMethod.POST, true, true),

    /**
     * One IC upload endpoint per card type: driver's license, my number card and residence card.
     */
    DOC_DRIVERS_LICENSE_IC("/id_doc_photos/drivers_license_ic", HttpMethod.POST, true, true),
    DOC_MY_NUMBER_CARD_IC("/id_doc_photos/my_number_card_ic", HttpMethod.POST, true, true),
    DOC_RESIDENCE_CARD_IC("/id_doc_photos/residence_card_ic", HttpMethod.POST, true, true),
    ;

    public final String path;
    public final HttpMethod requestMethod;
    public final boolean sendsBody;
    public final boolean authenticated;

    ChipApiEndpoint(String path, HttpMethod requestMethod, boolean sendsBody, boolean authenticated) {
        this.path = path;
        this.requestMethod = requestMethod;
        this.sendsBody = sendsBody;
        this.authenticated = authenticated;
    }

    @Override
    public HttpMethod getMethod() {
        return this.requestMethod;
    }

    @Override
    public boolean isAuthenticated() {
        return this.authenticated;
    }

    @Override
    public boolean hasBody() {
        return this.sendsBody;
    }

    @Override
    public ScanStage getCategory() {
        return ScanStage.DOC;
    }

    @Override
    public String getPath() {
        return this.path;
    }


}
