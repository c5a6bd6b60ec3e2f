/*
 * Mutable holder of seven chip-flow collaborators passed in at construction; every field except
 * eventReporter can be reassigned.
 */
package app.document.capture;

public class ChipFlowContext implements FlowMarkerB {
    public TimeoutConfig settings;
    public Callback detector;
    public SessionFlowController repository;
    public ImageBuffers captureTimer;
    public ImageCache cache;
    public ProcessingStep timer;
    public final Observer2 eventReporter;

    /**
     * Only eventReporter is final; the other fields can be replaced after construction.
     */
    public ChipFlowContext(TimeoutConfig settings, Callback detector, SessionFlowController repository, ImageCache cache, ImageBuffers captureTimer, ProcessingStep timer, Observer2 eventReporter) {
        // The constructor takes cache before captureTimer, the reverse of the field order, so
        // callers must follow the parameter list, not the fields.
        this.settings = settings;
        this.detector = detector;
        this.captureTimer = captureTimer;
        this.cache = cache;
        this.repository = repository;
        this.timer = timer;
        this.eventReporter = eventReporter;
    }

}
