package app.document.capture;

/**
 * Ends the session recording when the face session finishes.
 */
public class SessionCloser {
    public final SessionRecorder recorder;

    public SessionCloser(SessionRecorder recorder) {
        this.recorder = recorder;
    }

    public void close() {
        recorder.completed = true;
    }
}
