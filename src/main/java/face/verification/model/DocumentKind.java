package face.verification.model;

public enum DocumentKind {
    /**
     * Each value equals its ordinal and is what the SDK activities read back from the
     * liquid_document_type extra.
     */
    DRIVER_LICENSE(0), MY_NUMBER_CARD(1), RESIDENCE_CARD(2);
    public int value;
    DocumentKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
