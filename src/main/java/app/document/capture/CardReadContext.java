/*
 * Holds the flow controller, the reader handle and the timestamp tracker used together for one
 * card read; only the tracker cannot be reassigned.
 */
package app.document.capture;

public class CardReadContext {
    public FlowController card;
    public ReaderHandle reader;
    public final TimestampTracker logger;

    public CardReadContext(FlowController card, ReaderHandle reader, TimestampTracker logger) {
        this.card = card;
        this.reader = reader;
        this.logger = logger;
    }
}
