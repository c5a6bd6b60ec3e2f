package app.document.capture;

/**
 * Sends a recorded step's result id to the KPI log once the step succeeded.
 */
public class EventReporter {
    public final SessionRecorder source;
    public final Observer2 events;
    public final FlowSignal logger;

    public EventReporter(SessionRecorder source, Observer2 events, FlowSignal logger) {
        this.source = source;
        this.events = events;
        this.logger = logger;
    }
}
