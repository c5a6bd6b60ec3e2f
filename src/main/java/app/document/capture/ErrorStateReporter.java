/*
 * Turns the face verification error held in the flow state into a result status and message code
 * on the ChipResultBuilder. It then logs a face interface error KPI event that carries the same
 * code. The builder is reset first, so fields from an earlier result do not survive.
 */
package app.document.capture;

import face.verification.result.face.FaceResultStatus;

public class ErrorStateReporter implements StepMarker {
    public SessionObserver sessionObserver;
    public FlowStateController controller;
    public Observer2 observer;

    public ErrorStateReporter(SessionObserver outputListener, FlowStateController controller, Observer2 callback) {
        this.sessionObserver = outputListener;
        this.controller = controller;
        this.observer = callback;
    }

    public void report() {
        FaceResultStatus status;
        String message;

        ResultHolder2 resultHolder = this.controller.state.errorInfo;
        // Without stored error info, the error type is FaceErrorType.UNEXPECTED, and no error code
        // or trace id is copied later.
        FaceErrorType photoMessage = resultHolder != null ? (FaceErrorType) resultHolder.result : FaceErrorType.UNEXPECTED;

        // Cases go by ordinal, so the mapping follows the declaration order of FaceErrorType;
        // ordinals 0 to 7, 14 and any above 20 get ERROR with the default code.
        switch (photoMessage.ordinal()) {
            // Two ordinals map to MAINTENANCE, two map to PERMISSION_NOT_ALLOWED, and one each
            // maps to SCREEN_TIMEOUT, SESSION_TIMEOUT and UNSUPPORTED_DEVICE; the rest are ERROR,
            // each with its own code.
            case 8:
                status = FaceResultStatus.MAINTENANCE;
                message = "SE10001";
                break;
            case 9:
                status = FaceResultStatus.MAINTENANCE;
                message = "SE10002";
                break;
            case 10:
                status = FaceResultStatus.PERMISSION_NOT_ALLOWED;
                message = "SE10012";
                break;
            case 11:
                status = FaceResultStatus.PERMISSION_NOT_ALLOWED;
                message = "SE10011";
                break;
            case 12:
                status = FaceResultStatus.SCREEN_TIMEOUT;
                message = "SE10021";
                break;
            case 13:
                status = FaceResultStatus.SESSION_TIMEOUT;
                message = "SE10022";
                break;
            case 15:
                status = FaceResultStatus.ERROR;
                message = "SE90001";
                break;
            case 16:
                status = FaceResultStatus.ERROR;
                message = "SE94002";
                break;
            case 17:
                status = FaceResultStatus.ERROR;
                message = "SE94003";
                break;
            case 18:
                status = FaceResultStatus.ERROR;
                message = "SE94004";
                break;
            case 19:
                status = FaceResultStatus.UNSUPPORTED_DEVICE;
                message = "SE99999";
                break;
            case 20:
                status = FaceResultStatus.ERROR;
                message = "SE94007";
                break;
            default:
                status = FaceResultStatus.ERROR;
                message = "SE90000";
                break;
        }

        ((ChipResultBuilder) this.sessionObserver).reset();
        ChipResultBuilder outputListener = (ChipResultBuilder) this.sessionObserver;
        // Status and message are always set, even when resultHolder is null.
        outputListener.status = status;
        outputListener.message = message;
        if (resultHolder != null) {
            // The holder's title becomes the error code, and its message becomes the trace id.
            outputListener.errorCode = resultHolder.title;
            outputListener.traceId = resultHolder.message;
        }
        Observer2 callback = this.observer;
        // The KPI event carries the same message code that was set on the builder; for example,
        // ordinal 12 sends SE10021.
        ChipEvent errorEvent = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FUNCTION_INTERFACE_ERROR, message);
        ((KpiLogger) callback).logKpi(errorEvent);
    }
}
