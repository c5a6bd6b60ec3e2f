package app.document.capture;

/**
 * Holds one DocumentResult. The provider passed to the constructor is not kept.
 */
public class ResultHolder7 {
    public DocumentResult result;

    public ResultHolder7(ResultProvider resultProvider, DocumentResult result) {
        this.result = result;
    }
}
