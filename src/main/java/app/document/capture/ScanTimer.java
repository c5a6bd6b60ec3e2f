package app.document.capture;

/**
 * Keeps the photo of a side once the side reaches SUCCESS.
 */
public class ScanTimer {
    public final SessionFlowController repository;
    public final ImageBuffers store;

    public ScanTimer(SessionFlowController repository, ImageBuffers store) {
        this.repository = repository;
        this.store = store;
    }
}
