package app.document.capture;

public class StatusHandler {
    public FlowContext currentState;
    public KpiReporter logger;

    public StatusHandler(KpiReporter logger) {
        currentState = new FlowContext();
        this.logger = logger;
    }

    /**
     * Leaves the current status unchanged.
     */
    public void reset() {
    }

    /**
     * Stores a new status for the given error type.
     *
     * @param type type of error to observe
     */
    public void onStatusChanged(ErrorCode3 type) {
        // type must be an ErrorType.
        ErrorType errorType = (ErrorType) type;
        // The state is always replaced, even for types that are not reported.
        currentState.chipFrame = new ChipSessionInfo(errorType);

        // Only error types 3 to 11 are reported.
        switch (errorType.ordinal()) {
            // The match is by ordinal, so reordering ErrorType changes which types get reported.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                ((KpiLogger) logger).logWarning(errorType.name(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Stores a new status for the given error type and exception.
     *
     * @param type type of error to observe
     * @param err  exception to observe
     */
    public void onStatusError(ErrorCode3 type, Throwable err) {
        ErrorType errorType = (ErrorType) type;
        ChipSessionInfo newStatus = new ChipSessionInfo(errorType);
        // Session name and label come only from a MaintenanceException; other errors leave them unset.
        if (err instanceof asia.liquidinc.ekyc.repackage.MaintenanceException) {
            newStatus.sessionName = ((asia.liquidinc.ekyc.repackage.MaintenanceException) err).reasonCode;
            newStatus.sessionLabel = ((asia.liquidinc.ekyc.repackage.MaintenanceException) err).reasonDetail;
        }
        currentState.chipFrame = newStatus;

        // Only error types 3 to 11 are reported.
        switch (errorType.ordinal()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                ((KpiLogger) logger).logError(errorType.name(), err);
                break;
            default:
                break;
        }
    }
}
