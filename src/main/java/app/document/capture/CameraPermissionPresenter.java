/*
 * Maps a numeric camera permission result to an ErrorCode and reports it to the session flow
 * controller through onStateChanged.
 */
package app.document.capture;

public class CameraPermissionPresenter {

    public SessionFlowController controller;

    public CameraPermissionPresenter(SessionFlowController controller) {
        this.controller = controller;
    }

    public void onPermissionResult(int result) {
        // Only codes 1, 4, 5 and 6 are mapped, and code 4 is reported as UNEXPECTED; any other
        // value, such as 0, matches no case and reports nothing.
        switch (result) {
            case 1:
                controller.onStateChanged(ErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 5:
                controller.onStateChanged(ErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 4:
                controller.onStateChanged(ErrorCode.UNEXPECTED);
                break;
            case 6:
                controller.onStateChanged(ErrorCode.UNSUPPORTED_DEVICE);
                break;
        }
    }
}
