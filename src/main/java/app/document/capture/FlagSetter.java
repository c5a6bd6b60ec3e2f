package app.document.capture;

/**
 * Marks the session recording as cancelled, so leaving the screen later logs no interruption.
 */
public class FlagSetter {
    public final SessionRecorder recorder;

    public FlagSetter(SessionRecorder recorder) {
        this.recorder = recorder;
    }

    public void set() {
        recorder.cancelled = true;
    }
}
