package app.document.capture;

/**
 * Chip-flow counterpart of CameraPermissionPresenter: turns a result code into the session's
 * outcome. Codes other than 1, 4, 5 and 6 are ignored.
 */
public class ProcessingCounter {
    public ChipDelegate2 session;

    public ProcessingCounter(ChipDelegate2 session) {
        this.session = session;
    }

    public void report(int result) {
        ChipSessionController controller = (ChipSessionController) session;
        switch (result) {
            case 1:
                controller.onSessionStart(ChipError.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 5:
                controller.onSessionStart(ChipError.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 4:
                controller.onSessionStart(ChipError.UNEXPECTED);
                break;
            case 6:
                controller.onSessionStart(ChipError.UNSUPPORTED_DEVICE);
                break;
        }
    }
}
