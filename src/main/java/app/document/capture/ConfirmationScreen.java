package app.document.capture;

/**
 * One residence-card read: its reader and request (FlowStepRunnable2 runs it).
 */
public class ConfirmationScreen {
    public FlowSignal debugLog;
    public CardReader reader;
    public CardReadRequest request;

    public ConfirmationScreen(FlowSignal debugLog, CardReader reader, CardReadRequest request) {
        this.debugLog = debugLog;
        this.reader = reader;
        this.request = request;
    }
}
