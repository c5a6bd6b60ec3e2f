/*
 * Carries collaborators for the capture flows as plain public fields, filled by one of three
 * constructors. Each constructor sets only its own group of fields and leaves the other groups
 * null, except history, which every instance gets fresh. The 29-argument constructor stores the
 * card back use cases, the four-argument one stores the chip session, marker, controller and
 * signal, and the five-argument one stores the timer, repository, settings, timeout config and
 * observer. Callers read the fields directly, so they must use an instance built by the
 * constructor that sets the fields they need.
 */
package app.document.capture;

/**
 * Bundles device info, clock, flow controller and logger; adds no ChipCallback behaviour
 * here.
 * Also holds shared capture collaborators. timer, repository and settings are set by the
 * five-argument constructor, while config and eventReporter can be reassigned.
 */
public class CaptureDependencies implements ChipCallback, CaptureRepository {

    /**
     * Set only by the four-argument constructor, from its deviceInfo parameter.
     */
    public ChipSession source;
    public EmptyMarker clock;
    public SessionFlowController controller;
    /**
     * Receives the logger argument of the four-argument constructor.
     */
    public FlowSignal tracker;
    /**
     * Final and created per instance, so it exists whichever constructor ran.
     */
    public final FrameHistory history = new FrameHistory();

    public TimestampTracker timer;
    /**
     * Also a SessionFlowController, but only the five-argument constructor sets this one;
     * controller is the field the four-argument constructor sets.
     */
    public SessionFlowController repository;
    public ProcessingStep settings;
    public TimeoutConfig config;
    /**
     * Set from the observer2 argument of the five-argument constructor.
     */
    public Observer2 eventReporter;

    /**
     * Use cases of the card back capture (DocumentCaptureFragment2, CardBackCaptureFlow), in the
     * order the fragment passes them.
     */
    public KeyValuePair2 pair;
    public CardFrameEventHandler dialog;
    public ProcessorBundle eventTracker;
    public ServiceBundle3 lightMeter;
    public ComponentBundle imageCapture;
    public ServiceBundle qualityVerifier;
    public ScanPair2 successNotifier;
    public ResultHolder5 resultHolder;
    public ConfigHolder configHolder;
    public TaskGate gate;
    public ConfigHolder5 queueHolder;
    public ChipDataHolder frameSettings;
    public ChipLauncher launcher;
    public ChipStore chipStore;
    public ResultHolder4 payloadHolder;
    public ChipStarter imageSender;
    public SessionEnder cardSession;
    public SessionAccessor closer;
    public CaptureStateChecker marker;
    public FlowUpdater backCaptureFinisher;
    public ProcessingCounter counter;
    public ResultReporter okStep;
    public ChipResultReporter reporter;
    public ViewReset stopStep;
    public SessionHolder3 sessions;
    public ChipInitializer imageExchanger;
    public SessionHolder5 visualResultFetcher;
    public CreateUseCaseHandler loader;
    public ChipLoader captureStarter;

    /**
     * Copies each argument into the field of the same name; source, clock, controller, tracker and
     * the five-argument group stay null.
     */
    public CaptureDependencies(KeyValuePair2 pair, CardFrameEventHandler dialog, ProcessorBundle eventTracker, ServiceBundle3 lightMeter, ComponentBundle imageCapture, ServiceBundle qualityVerifier, ScanPair2 successNotifier, ResultHolder5 resultHolder, ConfigHolder configHolder, TaskGate gate, ConfigHolder5 queueHolder, ChipDataHolder frameSettings, ChipLauncher launcher, ChipStore chipStore, ResultHolder4 payloadHolder, ChipStarter imageSender, SessionEnder cardSession, SessionAccessor closer, CaptureStateChecker marker, FlowUpdater backCaptureFinisher, ProcessingCounter counter, ResultReporter okStep, ChipResultReporter reporter, ViewReset stopStep, SessionHolder3 sessions, ChipInitializer imageExchanger, SessionHolder5 visualResultFetcher, CreateUseCaseHandler loader, ChipLoader captureStarter) {
        this.pair = pair;
        this.dialog = dialog;
        this.eventTracker = eventTracker;
        this.lightMeter = lightMeter;
        this.imageCapture = imageCapture;
        this.qualityVerifier = qualityVerifier;
        this.successNotifier = successNotifier;
        this.resultHolder = resultHolder;
        this.configHolder = configHolder;
        this.gate = gate;
        this.queueHolder = queueHolder;
        this.frameSettings = frameSettings;
        this.launcher = launcher;
        this.chipStore = chipStore;
        this.payloadHolder = payloadHolder;
        this.imageSender = imageSender;
        this.cardSession = cardSession;
        this.closer = closer;
        this.marker = marker;
        this.backCaptureFinisher = backCaptureFinisher;
        this.counter = counter;
        this.okStep = okStep;
        this.reporter = reporter;
        this.stopStep = stopStep;
        this.sessions = sessions;
        this.imageExchanger = imageExchanger;
        this.visualResultFetcher = visualResultFetcher;
        this.loader = loader;
        this.captureStarter = captureStarter;
    }

    /**
     * Parameter names differ from the fields: deviceInfo goes to source and logger goes to
     * tracker.
     */
    public CaptureDependencies(ChipSession deviceInfo, EmptyMarker clock, SessionFlowController controller, FlowSignal logger) {
        this.source = deviceInfo;
        this.clock = clock;
        this.controller = controller;
        this.tracker = logger;
    }

    /**
     * appSettings is stored as settings and observer2 as eventReporter, while the card back use
     * cases and the chip session group stay null.
     */
    public CaptureDependencies(TimestampTracker timer, SessionFlowController repository, ProcessingStep appSettings, TimeoutConfig config, Observer2 observer2) {
        this.timer = timer;
        this.repository = repository;
        this.settings = appSettings;
        this.config = config;
        this.eventReporter = observer2;
    }
}
