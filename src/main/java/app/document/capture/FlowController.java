package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

/**
 * Owns the passport flow state (the passport twin of SessionFlowController).
 */
public class FlowController {
    public VerificationFlowState state;
    public Observer2 eventSink;

    public FlowController(Observer2 eventSink) {
        this.state = new VerificationFlowState();
        this.eventSink = eventSink;
    }

    /**
     * Passport twin of SessionFlowController.resetFlow: back to INIT_START with fresh sides, no
     * scan task and finished cleared; documentType is kept (the fragment and the restart set it
     * or read it right after).
     */
    public void resetFlow() {
        VerificationFlowState state = this.state;
        state.phase = VerificationPhase.INIT_START;
        state.firstProgress = new Progress();
        state.secondProgress = new Progress();
        state.thirdProgress = new Progress();
        state.scanTask = null;
        state.finished = false;
    }

    /**
     * Same as SessionFlowController.onStateChanged: replaces the scan task; error codes are logged
     * as warnings.
     */
    public void onStateChanged(ErrorCode3 newState) {
        ScanTask2 scanTask = new ScanTask2((ErrorCode) newState);
        this.state.scanTask = scanTask;
        if (((ErrorCode) newState).isError()) {
            ((KpiLogger) eventSink).logWarning(((ErrorCode) newState).name(), "");
        }
    }

    /**
     * Same as SessionFlowController.onStateError; label and description come only from a
     * MaintenanceException.
     */
    public void onStateError(ErrorCode3 newState, Throwable e) {
        ScanTask2 scanTask = new ScanTask2((ErrorCode) newState);
        if (e instanceof MaintenanceException) {
            MaintenanceException exception = (MaintenanceException) e;
            scanTask.label = exception.reasonCode;
            scanTask.description = exception.reasonDetail;
        }
        this.state.scanTask = scanTask;
        if (((ErrorCode) newState).isError()) {
            ((KpiLogger) eventSink).logError(((ErrorCode) newState).name(), e);
        }
    }

    public void captureFront() {
        advance(state.firstProgress);
    }

    public void captureDiagonal() {
        advance(state.secondProgress);
    }

    public void captureBackSide() {
        advance(state.thirdProgress);
    }

    /**
     * One frame's step of a page: its toast is shown and waited for (DocumentScanStep marks it
     * dismissed), then the shutter waits; a taken picture (AdvanceStateTask) succeeds once the page
     * image is kept and sent (ChipStateUpdater), and a page that succeeded ends.
     */
    public final void advance(Progress page) {
        switch (page.side) {
            case START:
                page.side = CaptureFlowState.SHOW_TOAST;
                break;
            case SHOW_TOAST:
                page.side = CaptureFlowState.WAIT_DISMISS_TOAST;
                break;
            case TOAST_DISMISSED:
                page.side = CaptureFlowState.WAIT_TAKE_PICTURE;
                break;
            case SUCCESS:
                page.side = CaptureFlowState.END;
                break;
            default:
                break;
        }
    }
}
