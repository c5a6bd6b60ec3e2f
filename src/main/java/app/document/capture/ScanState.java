package app.document.capture;

/**
 * Plain holder; all three fields are null until assigned.
 */
public class ScanState {
    public Descriptor imageSet;
    public ChipReader reader;
    public ChipData chipData;
}
