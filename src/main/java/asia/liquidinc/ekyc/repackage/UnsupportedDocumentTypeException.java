package asia.liquidinc.ekyc.repackage;

/**
 * A document type the chip reading does not support was set.
 */
public class UnsupportedDocumentTypeException extends Exception {
    public UnsupportedDocumentTypeException(String message) {
        super(message);
    }
}
