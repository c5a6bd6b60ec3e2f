package app.document.capture;

/**
 * The step SessionRecorder is recording now: its outcome and the id of its result.
 */
public class RecordSession {
    public ResultStatus status;
    public String resultId;
}
