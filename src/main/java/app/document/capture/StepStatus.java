package app.document.capture;

/**
 * Upload state of one face capture.
 */
public class StepStatus {
    public final UploadKind step;
    public ConnectionState status;

    public StepStatus(UploadKind step, ConnectionState status) {
        this.step = step;
        this.status = status;
    }
}
