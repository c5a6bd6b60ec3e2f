/*
 * Routes camera permission results to a FlowController as ErrorCode state changes.
 */
package app.document.capture;

public class FlowPermissionPresenter {

    public FlowController flow;

    public FlowPermissionPresenter(FlowController flow) {
        this.flow = flow;
    }

    /**
     * Same code mapping as CameraPermissionPresenter, reported through onStateChanged. Codes other
     * than 1, 4, 5 and 6 report nothing.
     */
    public void onPermissionResult(int result) {

        // The order of cases does not matter, because each mapped code reports exactly one
        // ErrorCode and then breaks; code 4 is reported as UNEXPECTED, not as a permission
        // refusal.
        switch (result) {
            case 1:
                this.flow.onStateChanged(ErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 5:
                this.flow.onStateChanged(ErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 4:
                this.flow.onStateChanged(ErrorCode.UNEXPECTED);
                break;
            case 6:
                this.flow.onStateChanged(ErrorCode.UNSUPPORTED_DEVICE);
                break;
            default:
                break;
        }
    }
}
