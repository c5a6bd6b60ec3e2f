package app.document.capture;

public class FlowStateController {
    public FlowSignal logger;
    public Observer2 eventSink;

    public CaptureStateMachine machine = new CaptureStateMachine();

    public FlowStateController(FlowSignal logger, Observer2 eventSink) {
        this.logger = logger;
        this.eventSink = eventSink;
    }

    /**
     * Replaces the machine's result holder on every state change. newState must be a
     * FlowErrorCode. Only ordinals 8–19 log a warning, with empty detail.
     */
    public void onStateEntered(ErrorCode3 newState) {
        FlowErrorCode errorCode = (FlowErrorCode) newState;
        machine.sessionHandle = new ResultHolder2(errorCode);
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

    public void onStateError(ErrorCode3 newState, Throwable e) {
        FlowErrorCode errorCode = (FlowErrorCode) newState;
        ResultHolder2 errorHolder = new ResultHolder2(errorCode);
        // Title and message are taken only from a ChipException. For other throwables the holder
        // keeps its defaults.
        if (e instanceof ChipException) {
            ChipException exception = (ChipException) e;
            errorHolder.title = exception.getTitle();
            errorHolder.message = exception.getDescription();
        }
        machine.sessionHandle = errorHolder;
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
        // Only ordinals 8–19 reach the error log. Others just update the holder.
        if (isToken) {
            ((KpiLogger) eventSink).logError(errorCode.name(), e);
        }
    }

    public void markFirstStepDone() {
        machine.firstStepDone = true;
    }

    public void markRetryRequested() {
        machine.retryRequested = true;
    }

    public void markStarted() {
        machine.started = true;
    }

    /**
     * Throws NullPointerException if no state was entered or errored since construction.
     */
    public void markCompleted() {
        machine.sessionHandle.hasError = true;
    }
}
