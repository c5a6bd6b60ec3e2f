/*
 * Bundles the reader, data source, executors, buffers, timer and event sink that a chip flow uses.
 * It also reports an interface initialisation error for a document type as a KPI event. The
 * constructor sets all fields, but they stay public and can be reassigned.
 */
package app.document.capture;

public class ChipFlowController implements DisposableMarker {
    public SessionFlowController chipReader;
    public ChipDataSource sessionRepo;
    public TaskExecutor readerStatus;
    public ConfigEntry processor;
    public ImageBuffers eventLogger;
    public CaptureTimer stateHolder;
    public Observer2 eventSink;

    public ChipFlowController(SessionFlowController chipReader, ChipDataSource sessionRepo, TaskExecutor readerStatus, ConfigEntry processor, ImageBuffers eventLogger, CaptureTimer stateHolder, Observer2 eventSink) {
        this.chipReader = chipReader;
        this.sessionRepo = sessionRepo;
        this.readerStatus = readerStatus;
        this.processor = processor;
        this.eventLogger = eventLogger;
        this.stateHolder = stateHolder;
        this.eventSink = eventSink;
    }

    /**
     * Logs one init-error event per call, chosen by ordinal: 0 is driver license, 1 my number
     * card, 2 residence card and 3 driving history card. A null type or any other ordinal logs
     * nothing. The controller's eventSink must be a KpiLogger, or the cast fails.
     */
    public static void reportInitError(ChipFlowController controller, DocumentType2 type) {
        if (type == null) {
            return;
        }
        switch (type.ordinal()) {
            case 0:
                ((KpiLogger) controller.eventSink).logKpi(ErrorMapper.mapError(
                        ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_DRIVER_LICENSE, null));
                break;
            case 1:
                ((KpiLogger) controller.eventSink).logKpi(ErrorMapper.mapError(
                        ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_MY_NUMBER_CARD, null));
                break;
            case 2:
                ((KpiLogger) controller.eventSink).logKpi(ErrorMapper.mapError(
                        ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_RESIDENCE_CARD, null));
                break;
            case 3:
                ((KpiLogger) controller.eventSink).logKpi(ErrorMapper.mapError(
                        ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_DRIVING_HISTORY_CARD, null));
                break;
        }
    }
}
