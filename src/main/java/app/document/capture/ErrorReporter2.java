/*
 * Turns numeric camera error codes into failures on a FlowStateController; each recognized code
 * makes one fail call and then stops.
 */
package app.document.capture;

public class ErrorReporter2 {
    /**
     * Set by the constructor. If it is null, a recognized code throws NullPointerException, while
     * unrecognized codes still return quietly.
     */
    public FlowStateController errorHandler;

    public ErrorReporter2(FlowStateController errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Maps camera error codes 1, 4, 5 and 6 to a FaceErrorType failure. Any other code, such as 2
     * or 3, reports nothing.
     */
    public void reportCameraError(int errorCode) {

        switch (errorCode) {
            case 1:
                this.errorHandler.fail(FaceErrorType.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 4:
                this.errorHandler.fail(FaceErrorType.UNEXPECTED);
                break;
            case 5:
                this.errorHandler.fail(FaceErrorType.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 6:
                this.errorHandler.fail(FaceErrorType.UNSUPPORTED_DEVICE);
                break;
            default:
                break;
        }
    }
}
