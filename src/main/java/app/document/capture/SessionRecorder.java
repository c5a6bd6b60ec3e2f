package app.document.capture;

/**
 * Records the face session step by step for the KPI log. kind is the capture being recorded.
 * completed and cancelled end the recording; abort marks it interrupted.
 */
public class SessionRecorder {
    public UploadKind kind = UploadKind.FRONT;
    public RecordSession current = new RecordSession();
    public boolean reported = false;
    public boolean completed = false;
    public boolean cancelled = false;
    public boolean interrupted = false;

    public RecordSession session() {
        return current;
    }

    public String resultId() {
        return current.resultId;
    }

    public void abort() {
        interrupted = true;
    }
}
