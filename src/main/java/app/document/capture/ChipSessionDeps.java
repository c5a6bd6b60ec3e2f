/*
 * Keeps a card reader, a data store holder and a flow state controller as final fields of a
 * session module.
 */
package app.document.capture;

public class ChipSessionDeps implements SessionModule {
    public final DataStoreHolder cardSource;
    public final CardReader reader;
    public final FlowStateController resultSink;

    public ChipSessionDeps(CardReader reader, DataStoreHolder cardSource, FlowStateController resultSink) {
        this.reader = reader;
        this.cardSource = cardSource;
        this.resultSink = resultSink;
    }
}
