package app.document.capture;

/**
 * Holds fifteen collaborators passed in at construction. Fields are public and mutable.
 */
public class ComponentHolder {
    public CaptureSession repository;
    public ChipHandlerHolder network;
    public ConfigHolder6 storage;
    public ScanSettingsHolder prefs;
    public ProcessorHolder clock;
    public ChipResultPopulator logger;
    public ChipCallback tracker;
    public FrameHolder cardReader;
    public ErrorHandlerHolder2 sessionStore;
    public TaskObserver eventSource;
    public ListenerHolder config;
    public DisposableMarker notifier;
    public CameraPermissionPresenter clientInfo;
    public CallbackHolder cache;
    public ScheduleHolder permissions;

    /**
     * Only stores references in parameter order, with no null checks, so any argument may be null
     * and later calls on it will throw.
     */
    public ComponentHolder(
            CaptureSession repository,
            ChipHandlerHolder network,
            ConfigHolder6 storage,
            ScanSettingsHolder prefs,
            ProcessorHolder clock,
            ChipResultPopulator logger,
            ChipCallback tracker,
            FrameHolder cardReader,
            ErrorHandlerHolder2 sessionStore,
            TaskObserver eventSource,
            ListenerHolder config,
            DisposableMarker notifier,
            CameraPermissionPresenter clientInfo,
            CallbackHolder cache,
            ScheduleHolder permissions) {
        this.repository = repository;
        this.network = network;
        this.storage = storage;
        this.prefs = prefs;
        this.clock = clock;
        this.logger = logger;
        this.tracker = tracker;
        this.cardReader = cardReader;
        this.sessionStore = sessionStore;
        this.eventSource = eventSource;
        this.config = config;
        this.notifier = notifier;
        this.clientInfo = clientInfo;
        this.cache = cache;
        this.permissions = permissions;
    }
}
