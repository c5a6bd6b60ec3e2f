/*
 * Owns the VerificationFlowState2 for a capture session and updates it as steps run.
 * onStateChanged and onStateError replace the session with a new ScanTask2 for the given
 * ErrorCode. They also log error codes to the event sink, which must be a KpiLogger.
 * AccountNumberScreen later reads this session to build its error screen.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

public class SessionFlowController {
    public VerificationFlowState2 state;
    public Observer2 eventSink;

    public SessionFlowController(Observer2 eventSink) {
        this.state = new VerificationFlowState2();
        this.eventSink = eventSink;
    }

    public void startFlow() {
        this.state.frontProgress.start();
    }

    /**
     * Returns the flow to INIT_START and drops the session, so markCompleted needs a new
     * onStateChanged or onStateError call before it runs again.
     */
    public void resetFlow() {
        VerificationFlowState2 state = this.state;
        state.flowState = FlowStep.INIT_START;
        state.paused = false;
        state.frontProgress.reset();
        state.backProgress.reset();
        state.diagonalProgress.reset();
        state.session = null;
        state.finished = false;
    }

    public void startBackProgress() {
        this.state.backProgress.start();
    }

    public void resumeFlow() {
        this.state.diagonalProgress.start();
    }

    /**
     * newState must be an ErrorCode, or the cast throws. Only codes whose isError() is true are
     * logged, as warnings with an empty detail.
     */
    public void onStateChanged(ErrorCode3 newState) {
        ScanTask2 scanTask = new ScanTask2((ErrorCode) newState);
        this.state.session = scanTask;
        boolean isToken = ((ErrorCode) newState).isError();
        if (isToken) {
            ((KpiLogger) eventSink).logWarning(((ErrorCode) newState).name(), "");
        }
    }

    public void onStateError(ErrorCode3 newState, Throwable e) {
        ScanTask2 scanTask = new ScanTask2((ErrorCode) newState);
        // Label and description come only from a MaintenanceException. Other throwables leave the task's
        // defaults.
        if (e instanceof MaintenanceException) {
            MaintenanceException exception = (MaintenanceException) e;
            scanTask.label = exception.reasonCode;
            scanTask.description = exception.reasonDetail;
        }
        this.state.session = scanTask;
        boolean isToken = ((ErrorCode) newState).isError();
        if (isToken) {
            ((KpiLogger) eventSink).logError(((ErrorCode) newState).name(), e);
        }
    }

    /**
     * Acts on the current session; after resetFlow the session is null and this line throws
     * NullPointerException.
     */
    public void markCompleted() {
        this.state.session.finished = true;
    }
}
