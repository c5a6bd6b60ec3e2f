package app.document.capture;

/**
 * Holds a FlowController, a config, a CaptureTimer and an event sink, each set once by the
 * constructor.
 */
public class ServiceBindings implements ResultMarker2 {
    public FlowController session;
    public FlowConfig config;
    public CaptureTimer store;
    public Observer2 eventSink;

    public ServiceBindings(FlowController session, FlowConfig config, CaptureTimer store, Observer2 eventSink) {
        this.session = session;
        this.config = config;
        this.store = store;
        this.eventSink = eventSink;
    }
}
