package app.document.capture;

/**
 * Bundles device info, clock, flow controller and logger; adds no ChipCallback behaviour
 * here.
 * Also holds shared capture collaborators. timer, repository and settings are set by the
 * five-argument constructor, while config and eventReporter can be reassigned.
 */
public class CaptureDependencies implements ChipCallback, CaptureRepository {

    public ChipSession source;
    public EmptyMarker clock;
    public SessionFlowController controller;
    public FlowSignal tracker;
    public final FrameHistory history = new FrameHistory();

    public TimestampTracker timer;
    public SessionFlowController repository;
    public ProcessingStep settings;
    public TimeoutConfig config;
    public Observer2 eventReporter;

    public CaptureDependencies(ChipSession deviceInfo, EmptyMarker clock, SessionFlowController controller, FlowSignal logger) {
        this.source = deviceInfo;
        this.clock = clock;
        this.controller = controller;
        this.tracker = logger;
    }

    public CaptureDependencies(TimestampTracker timer, SessionFlowController repository, ProcessingStep appSettings, TimeoutConfig config, Observer2 observer2) {
        this.timer = timer;
        this.repository = repository;
        this.settings = appSettings;
        this.config = config;
        this.eventReporter = observer2;
    }
}
