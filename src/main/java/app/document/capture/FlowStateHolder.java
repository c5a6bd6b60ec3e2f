package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

/**
 * Static slot for the shared FlowStateController; null until assigned.
 * An instance holds the state of one JPKI chip read (FlowState), the way ChipSessionController
 * holds ChipSession3 for ChipReadPresenter2; the error reports follow ChipSessionController,
 * StateReporter and ResultCallback2 (inferred).
 */
public class FlowStateHolder {

    public static FlowStateController instance;

    public FlowState state = new FlowState();
    public final Observer2 listener;

    public FlowStateHolder(Observer2 listener) {
        this.listener = listener;
    }

    public void reportError(ChipError error) {
        report(error, -1);
    }

    public void report(ChipError error, int retryCount) {
        state.error = new ReadRequest(error, retryCount);
        if (error.isReportable()) {
            ((KpiLogger) listener).logWarning(error.name(), "");
        }
    }

    /**
     * A MaintenanceException gives the error its title and message, as in ResultCallback2.
     */
    public void reportFailure(ChipError error, Throwable throwable) {
        ReadRequest request = new ReadRequest(error);
        if (throwable instanceof MaintenanceException) {
            request.name = ((MaintenanceException) throwable).reasonCode;
            request.label = ((MaintenanceException) throwable).reasonDetail;
        }
        state.error = request;
        if (error.isReportable()) {
            ((KpiLogger) listener).logError(error.name(), throwable);
        }
    }
}
