/*
 * Turns the error stored in the shared SessionFlowController state into screen content when a task
 * completes. onComplete maps the ordinal of the session's request code to an ImageStatus and a
 * message code. It then logs a KPI event for the current document type and writes the status, the
 * code and an optional title and subtitle into the error listener. The observer must be a
 * KpiLogger and the error listener a CapturedImageState, or the casts throw ClassCastException.
 */
package app.document.capture;

import face.verification.result.image.ImageStatus;

public class AccountNumberScreen implements TaskObserver {
    public ErrorListener2 errorListener;
    public SessionFlowController sessionController;
    public Observer2 observer;

    public AccountNumberScreen(ErrorListener2 errorListener, SessionFlowController sessionController, Observer2 observer) {
        this.errorListener = errorListener;
        this.sessionController = sessionController;
        this.observer = observer;
    }

    @Override
    public void onComplete() {
        ImageStatus imageError;
        String errorCode;
        // State is read through sessionController on each call, so it reflects the latest
        // onStateChanged or onStateError result.
        VerificationFlowState2 state = this.sessionController.state;
        ScanTask2 session = state.session;
        // A missing session is treated as ErrorCode.UNEXPECTED, so the switch still runs and that
        // constant's ordinal picks the pair.
        ErrorCode errState = session == null ? ErrorCode.UNEXPECTED : session.request;
        // Several ordinals share a status but keep separate message codes. For example, ordinal 7
        // yields SCREEN_TIMEOUT with "SE10021" and ordinal 8 yields SESSION_TIMEOUT with
        // "SE10022". Ordinals 0–2, 9 and anything above 15 fall to ERROR with "SE90000".
        switch (errState.ordinal()) {
            case 3:
                imageError = ImageStatus.MAINTENANCE;
                errorCode = "SE10001";
                break;
            case 4:
                imageError = ImageStatus.MAINTENANCE;
                errorCode = "SE10002";
                break;
            case 5:
                imageError = ImageStatus.PERMISSION_NOT_ALLOWED;
                errorCode = "SE10012";
                break;
            case 6:
                imageError = ImageStatus.PERMISSION_NOT_ALLOWED;
                errorCode = "SE10011";
                break;
            case 7:
                imageError = ImageStatus.SCREEN_TIMEOUT;
                errorCode = "SE10021";
                break;
            case 8:
                imageError = ImageStatus.SESSION_TIMEOUT;
                errorCode = "SE10022";
                break;
            case 10:
                imageError = ImageStatus.ERROR;
                errorCode = "SE90001";
                break;
            case 11:
                imageError = ImageStatus.ERROR;
                errorCode = "SE94002";
                break;
            case 12:
                imageError = ImageStatus.ERROR;
                errorCode = "SE94003";
                break;
            case 13:
                imageError = ImageStatus.ERROR;
                errorCode = "SE94004";
                break;
            case 14:
                imageError = ImageStatus.UNSUPPORTED_DEVICE;
                errorCode = "SE99999";
                break;
            case 15:
                imageError = ImageStatus.ERROR;
                errorCode = "SE94007";
                break;
            default:
                imageError = ImageStatus.ERROR;
                errorCode = "SE90000";
                break;
        }
        DocumentType2 documentType = state.documentType;
        // With no document type no KPI event is logged, and ordinals outside 0–3 are skipped too;
        // the error screen below is still filled in either case.
        if (documentType != null) {
            switch (documentType.ordinal()) {
                case 0:
                    KpiLogger analytics = (KpiLogger) this.observer;
                    // Each document type has its own event constant, and the message code chosen
                    // above is passed with it to ErrorMapper.mapError.
                    analytics.logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE, errorCode));
                    break;
                case 1:
                    KpiLogger analytics2 = (KpiLogger) this.observer;
                    analytics2.logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD, errorCode));
                    break;
                case 2:
                    KpiLogger analytics3 = (KpiLogger) this.observer;
                    analytics3.logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD, errorCode));
                    break;
                case 3:
                    KpiLogger analytics4 = (KpiLogger) this.observer;
                    analytics4.logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_DRIVING_HISTORY_CARD, errorCode));
                    break;
            }
        }
        CapturedImageState capturedImageState = (CapturedImageState) this.errorListener;
        // clear() runs before the fields are set. When session is null, title and subtitle are not
        // written and keep whatever clear() left.
        capturedImageState.clear();
        capturedImageState.state = imageError;
        capturedImageState.message = errorCode;
        if (session != null) {
            // SessionFlowController.onStateError fills label and description only from a
            // MaintenanceException; otherwise they hold the task's defaults.
            capturedImageState.title = session.label;
            capturedImageState.subtitle = session.description;
        }
    }
}
