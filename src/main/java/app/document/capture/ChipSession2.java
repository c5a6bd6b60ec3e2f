/*
 * Bundles a session handle, a data store holder and a flow state controller with a retry counter
 * that starts at zero.
 */
package app.document.capture;

public class ChipSession2 {
    public int retryCount;
    public DataStoreHolder sink;
    public FlowStateController store;
    public SessionHandle session;

    public ChipSession2(SessionHandle session, ImageProcessor imageProcessor, DataStoreHolder sink, FlowStateController store) {
        this.retryCount = 0;
        this.sink = sink;
        this.session = session;
        this.store = store;
    }
}
