/*
 * Groups the capture flow's services so one object can be passed around instead of many arguments.
 * All 32 fields are public and non-final, so any holder can replace a service after construction
 * and every other reader will see the new one.
 */
package app.document.capture;

/**
 * Plain holder for the dependencies passed in through the constructor.
 */
public class ServiceContainer {

    public ReaderWrapper reader;
    public Callbacks sdk;
    public CameraController cameraController;
    public Storage storage;
    public SessionMonitor monitor;
    public ChipSignal parser;
    public Formatter formatter;
    public CryptoService signer;
    public Validator detector;
    /**
     * Set from the apiClient parameter; it is the only field whose name differs from its
     * constructor parameter.
     */
    public HttpClient remoteApiClient;
    public Clock clock;
    public SessionKeys pinPool;
    public DateFormatter dateFormatter;
    public ChipSessionPair cardReaderPool;
    public ImageProvider imageProvider;
    public Notifier notifier;
    public EventLogger logger;
    public Timer timer;
    public ChipListener3 chipListener;
    public Tag2 taskRunner;
    public ResultStore resultStore;
    public Scheduler scheduler;
    public CaptureListenerMarker networkClient;
    public Encoder encoder;
    public ErrorReporter2 errorReporter;
    public ServiceBundle2 serviceBundle;
    public CardReader cardReader;
    public ChipSession2 chipSession;
    public KeyHolder keyHolder;
    public ChipService chipService;
    public Navigator navigator;
    public ExtraComponent extraComponent;

    /**
     * Arguments are assigned without null checks, so a missing service only shows up when some
     * caller uses that field.
     */
    public ServiceContainer(ReaderWrapper reader,
                            Callbacks sdk,
                            CameraController cameraController,
                            Storage storage,
                            SessionMonitor monitor,
                            ChipSignal parser,
                            Formatter formatter,
                            CryptoService signer,
                            Validator detector,
                            HttpClient apiClient,
                            Clock clock,
                            SessionKeys pinPool,
                            DateFormatter dateFormatter,
                            ChipSessionPair cardReaderPool,
                            ImageProvider imageProvider,
                            FeatureFlags featureFlags,
                            Notifier notifier,
                            EventLogger logger,
                            Timer timer,
                            ChipListener3 chipListener,
                            Tag2 taskRunner,
                            ResultStore resultStore,
                            Scheduler scheduler,
                            CaptureListenerMarker networkClient,
                            Encoder encoder,
                            ErrorReporter2 errorReporter,
                            ServiceBundle2 serviceBundle,
                            CardReader cardReader,
                            ChipSession2 chipSession,
                            KeyHolder keyHolder,
                            ChipService chipService,
                            Navigator navigator,
                            ExtraComponent extraComponent) {
        // No assignment reads another field, so their order does not matter.
        this.reader = reader;
        this.sdk = sdk;
        this.cameraController = cameraController;
        this.storage = storage;
        this.monitor = monitor;
        this.parser = parser;
        this.formatter = formatter;
        this.signer = signer;
        this.detector = detector;
        this.remoteApiClient = apiClient;
        this.clock = clock;
        this.pinPool = pinPool;
        this.dateFormatter = dateFormatter;
        this.cardReaderPool = cardReaderPool;
        this.imageProvider = imageProvider;
        this.notifier = notifier;
        this.logger = logger;
        this.timer = timer;
        this.chipListener = chipListener;
        this.taskRunner = taskRunner;
        this.resultStore = resultStore;
        this.scheduler = scheduler;
        this.networkClient = networkClient;
        this.encoder = encoder;
        this.errorReporter = errorReporter;
        this.serviceBundle = serviceBundle;
        this.cardReader = cardReader;
        this.chipSession = chipSession;
        this.keyHolder = keyHolder;
        this.chipService = chipService;
        this.navigator = navigator;
        this.extraComponent = extraComponent;
    }
}
