package app.document.capture;

/**
 * Document kinds of the SDK. Code that uses ordinal() depends on this declaration order.
 */
public enum DocumentType2 {
    DRIVER_LICENSE,
    MY_NUMBER_CARD,
    RESIDENCE_CARD,
    DRIVING_HISTORY_CARD,
    PASSPORT,
    ;

    /**
     * The type whose ordinal is the given code, as sent in the liquid_document_type extra.
     */
    public static DocumentType2 fromCode(int code) {
        for (DocumentType2 type : values()) {
            if (type.ordinal() == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown document type: " + code);
    }
}
