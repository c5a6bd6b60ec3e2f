/*
 * Turns the current verification flow error into an on-screen error. The scan task's error code is
 * mapped to an image status and an SE code string. For one document type a KPI event is logged
 * with that code. The captured image screen is then cleared and filled with the status, code,
 * title and subtitle.
 */
package app.document.capture;

import face.verification.result.image.ImageStatus;

/**
 * Presents errors and maps them from {@link VerificationFlowState} to present them to the user.
 */
public class ErrorPresenter {

    /**
     * presenter is always cast to CapturedImageState and eventSink to KpiLogger in mapError, so
     * other implementations fail with a ClassCastException.
     */
    public ErrorListener2 presenter;
    public FlowController state;
    public Observer2 eventSink;

    public ErrorPresenter(ErrorListener2 presenter, FlowController state, Observer2 eventSink) {
        this.presenter = presenter;
        this.state = state;
        this.eventSink = eventSink;
    }

    public void mapError() {
        VerificationFlowState state = this.state.state;
        ScanTask2 error = state.scanTask;

        ImageStatus nextStatus;
        String message;
        // A missing scan task is treated as ErrorCode.UNEXPECTED. The switch keys on the enum
        // ordinal, so reordering ErrorCode constants silently changes the mapping. Ordinals 0–2, 9
        // and anything above 15 fall to the default of ERROR with "SE90000". For example, ordinal
        // 7 gives SCREEN_TIMEOUT with "SE10021", and ordinals 3 and 4 both give MAINTENANCE but
        // different codes.
        switch ((error == null ? ErrorCode.UNEXPECTED : error.request).ordinal()) {
            case 3:
                nextStatus = ImageStatus.MAINTENANCE;
                message = "SE10001";
                break;
            case 4:
                nextStatus = ImageStatus.MAINTENANCE;
                message = "SE10002";
                break;
            case 5:
                nextStatus = ImageStatus.PERMISSION_NOT_ALLOWED;
                message = "SE10012";
                break;
            case 6:
                nextStatus = ImageStatus.PERMISSION_NOT_ALLOWED;
                message = "SE10011";
                break;
            case 7:
                nextStatus = ImageStatus.SCREEN_TIMEOUT;
                message = "SE10021";
                break;
            case 8:
                nextStatus = ImageStatus.SESSION_TIMEOUT;
                message = "SE10022";
                break;
            case 10:
                nextStatus = ImageStatus.ERROR;
                message = "SE90001";
                break;
            case 11:
                nextStatus = ImageStatus.ERROR;
                message = "SE94002";
                break;
            case 12:
                nextStatus = ImageStatus.ERROR;
                message = "SE94003";
                break;
            case 13:
                nextStatus = ImageStatus.ERROR;
                message = "SE94004";
                break;
            case 14:
                nextStatus = ImageStatus.UNSUPPORTED_DEVICE;
                message = "SE99999";
                break;
            case 15:
                nextStatus = ImageStatus.ERROR;
                message = "SE94007";
                break;
            default:
                nextStatus = ImageStatus.ERROR;
                message = "SE90000";
                break;
        }

        DocumentType2 document = state.documentType;
        // The KPI event is only logged for passports.
        if (document != null && document.ordinal() == 4) {
            ((KpiLogger) eventSink).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_PASSPORT, message));
        }

        ((CapturedImageState) presenter).clear();
        // clear() must run before the new values are set, or it would wipe them. Title and
        // subtitle are only written when a scan task exists; otherwise they keep whatever clear()
        // left.
        CapturedImageState screen = (CapturedImageState) presenter;
        screen.state = nextStatus;
        screen.message = message;

        if (error != null) {
            screen.title = error.label;
            screen.subtitle = error.description;
        }
    }
}
