package app.document.capture;

/**
 * Stops the session recording when the user leaves the face screen.
 */
public class ChipSessionStopper {
    public final SessionRecorder source;
    public final FlowSignal logger;

    public ChipSessionStopper(SessionRecorder source, FlowSignal logger) {
        this.source = source;
        this.logger = logger;
    }
}
