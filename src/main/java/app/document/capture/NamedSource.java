package app.document.capture;

/**
 * What a chip card view passes on with the next button: the document type, the processing step
 * and the entered data (the card's PIN).
 */
public class NamedSource {
    public final DocumentType2 documentType;
    public final String step;
    public final String name;

    public NamedSource(DocumentType2 documentType, String step, String name) {
        this.documentType = documentType;
        this.step = step;
        this.name = name;
    }
}
