/*
 * Records failures and step requests for a capture flow in one CaptureStateMachine. fail and
 * failWithCause each replace errorInfo with a fresh ResultHolder2. They also report error ordinals
 * 8–19 to the event sink, which must be a KpiLogger. The request methods only raise flags on the
 * same state.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

public class FlowStateController {
    public FlowSignal logger;
    public Observer2 eventSink;

    public CaptureStateMachine state = new CaptureStateMachine();

    public FlowStateController(FlowSignal logger, Observer2 eventSink) {
        this.logger = logger;
        this.eventSink = eventSink;
    }

    /**
     * Replaces the state's error holder on every failure. newState must be a
     * FaceErrorType. Only ordinals 8–19 log a warning, with empty detail.
     */
    public void fail(ErrorCode3 newState) {
        FaceErrorType errorCode = (FaceErrorType) newState;
        state.errorInfo = new ResultHolder2(errorCode);
        boolean isToken;
        switch (errorCode.ordinal()) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                isToken = true;
                break;
            default:
                isToken = false;
                break;
        }
        if (isToken) {
            ((KpiLogger) eventSink).logWarning(errorCode.name(), "");
        }
    }

    /**
     * newState must be a FaceErrorType. Ordinals 8–19 are logged as errors with the throwable
     * attached; other ordinals are only recorded.
     */
    public void failWithCause(ErrorCode3 newState, Throwable e) {
        FaceErrorType errorCode = (FaceErrorType) newState;
        ResultHolder2 errorHolder = new ResultHolder2(errorCode);
        // Title and message are taken only from a MaintenanceException. For other throwables the
        // holder keeps its defaults.
        if (e instanceof MaintenanceException) {
            MaintenanceException exception = (MaintenanceException) e;
            errorHolder.title = exception.reasonCode;
            errorHolder.message = exception.reasonDetail;
        }
        state.errorInfo = errorHolder;
        boolean isToken;
        switch (errorCode.ordinal()) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                isToken = true;
                break;
            default:
                isToken = false;
                break;
        }
        if (isToken) {
            ((KpiLogger) eventSink).logError(errorCode.name(), e);
        }
    }

    /**
     * Each of these request methods only sets its flag to true; nothing in this class clears the
     * flags.
     */
    public void requestNextStep() {
        state.nextRequested = true;
    }

    public void requestFrameOn() {
        state.frameOnRequested = true;
    }

    public void requestFrameOff() {
        state.frameOffRequested = true;
    }

    /**
     * Sets hasError on whatever holder errorInfo holds at that moment, so after a fail call it
     * marks that failure's holder.
     */
    public void markCompleted() {
        state.errorInfo.hasError = true;
    }
}
