package app.document.capture;

public class ErrorReporter2 {
    public ErrorHandlerImpl errorHandler;

    public ErrorReporter2(ErrorHandlerImpl errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Maps camera error codes 1, 4, 5 and 6 to a CameraErrorType report. Any other code, such as 2
     * or 3, reports nothing.
     */
    public void reportCameraError(int errorCode) {

        switch (errorCode) {
            case 1:
                this.errorHandler.report(CameraErrorType.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 4:
                this.errorHandler.report(CameraErrorType.UNEXPECTED);
                break;
            case 5:
                this.errorHandler.report(CameraErrorType.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 6:
                this.errorHandler.report(CameraErrorType.UNSUPPORTED_DEVICE);
                break;
            default:
                break;
        }
    }
}
