package app.document.capture;

/**
 * Pairs a reader with its name; neither can change after construction.
 */
public class ReaderInfo {
    public final ChipReader reader;
    public final String readerName;

    public ReaderInfo(ChipReader reader, String readerName){
        this.reader = reader;
        this.readerName = readerName;
    }
}
