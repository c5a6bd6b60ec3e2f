package app.document.capture;

/**
 * Process-wide state shared by the document, chip and result steps; holds the last verification
 * result.
 */
public class ChipData {
    public final Holder record = new Holder();
}
