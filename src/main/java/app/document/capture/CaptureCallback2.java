package app.document.capture;

/**
 * Receives capture events, and start and stop notices with the camera handle and session.
 */
public interface CaptureCallback2 {

    void onEvent(DialogResult2 event);
    void onStarted(CameraHandle handle, ChipSession3 session);
    void onStopped(CameraHandle handle, ChipSession3 session);
}
