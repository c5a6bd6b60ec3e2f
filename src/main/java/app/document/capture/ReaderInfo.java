package app.document.capture;

/**
 * Pairs the document type of the read card with the reader name; neither can change after
 * construction.
 */
public class ReaderInfo {
    public final DocumentType2 reader;
    public final String readerName;

    public ReaderInfo(DocumentType2 reader, String readerName){
        this.reader = reader;
        this.readerName = readerName;
    }
}
