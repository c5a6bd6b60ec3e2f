package app.document.capture;

/**
 * Passport verification-result poller (the fragment's ErrorReporter, VerificationComponents
 * settings slot): while the flow is at VERIFY_START the presenter fetches the result through api
 * on firstScreen/secondScreen. Argument order as the fragment builds it.
 */
public class VerificationStarter {
    public ConfigEntry firstScreen;
    public ConfigEntry secondScreen;
    public ChipDataSource api;
    public ChipData chipData;
    public FlowController session;
    public Observer2 eventSink;

    public VerificationStarter(ConfigEntry firstScreen, ConfigEntry secondScreen, ChipDataSource api, ChipData chipData, FlowController session, Observer2 eventSink) {
        this.firstScreen = firstScreen;
        this.secondScreen = secondScreen;
        this.api = api;
        this.chipData = chipData;
        this.session = session;
        this.eventSink = eventSink;
    }

    /**
     * Logs the passport verification check that failed (the card twin is
     * ImageCaptureRunner.logDocumentError).
     */
    public static void startCheck(VerificationStarter starter, DocumentType2 documentType, CheckType checkType) {
        if (documentType != null && documentType.ordinal() == 4) {
            ((KpiLogger) starter.eventSink).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_ERROR_PASSPORT, checkType.value));
        }
    }
}
