package app.document.capture;

/**
 * Listener for dialog events and for the start and stop of a chip session.
 */
public interface CaptureCallback2 {

    void onEvent(DialogResult event);
    void onStarted(ChipAction handle, ChipSession3 session);
    void onStopped(ChipAction handle, ChipSession3 session);
}
