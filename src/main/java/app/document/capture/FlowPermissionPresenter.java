package app.document.capture;

public class FlowPermissionPresenter {

    public FlowController flow;

    public FlowPermissionPresenter(FlowController flow) {
        this.flow = flow;
    }

    /**
     * Same code mapping as CameraPermissionPresenter, reported through onStepStarted. Codes other
     * than 1, 4, 5 and 6 report nothing.
     */
    public void onPermissionResult(int result) {

        switch (result) {
            case 1:
                this.flow.onStepStarted(ErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 5:
                this.flow.onStepStarted(ErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 4:
                this.flow.onStepStarted(ErrorCode.UNEXPECTED);
                break;
            case 6:
                this.flow.onStepStarted(ErrorCode.UNSUPPORTED_DEVICE);
                break;
            default:
                break;
        }
    }
}
