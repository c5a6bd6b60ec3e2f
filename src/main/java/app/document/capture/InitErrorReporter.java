/*
 * Holds the collaborators of a document-reading init step, together with one static helper that
 * logs an init-error KPI. The helper logs only for document type ordinal 4, the passport event. A
 * null type or any other type logs nothing.
 */
package app.document.capture;

public class InitErrorReporter implements Listener3 {

    public FlowController stateHolder;
    public ChipDataSource repository;
    public TaskExecutor logSink;
    public ConfigEntry source;
    public ImageBuffers imageSource;
    public CaptureTimer store;
    public Observer2 logger;

    public InitErrorReporter(FlowController stateHolder, ChipDataSource cameraRepository, TaskExecutor asyncExecutor, ConfigEntry config, ImageBuffers imageProcessor, CaptureTimer timeTracker, Observer2 kpiLogger) {
        this.stateHolder = stateHolder;
        this.repository = cameraRepository;
        this.logSink = asyncExecutor;
        this.source = config;
        this.imageSource = imageProcessor;
        this.store = timeTracker;
        this.logger = kpiLogger;
    }

    /**
     * Only ctx.logger is used here, and it must be a KpiLogger or the cast fails.
     */
    public static void reportError(InitErrorReporter ctx, DocumentType2 documentType) {
        if (documentType != null) {
            switch (documentType.ordinal()) {
                case 4:
                    ((KpiLogger) ctx.logger).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_PASSPORT, null));
                    return;
                default:
                    return;
            }
        }
    }
}
