package app.document.capture;

public class EventSource implements KpiSink {
    /**
     * The queue is ignored; the class holds no state.
     */
    public EventSource(EventQueue queue) {
    }
}
