/*
 * Carries fifteen collaborators as public mutable fields so they can be passed around as one
 * object. It has no behaviour of its own.
 */
package app.document.capture;

public class ComponentHolder {
    public SessionBinding repository;
    /**
     * network and prefs share the type ChipHandlerHolder, so swapping their constructor arguments
     * compiles without any error; keep the declared order.
     */
    public ChipHandlerHolder network;
    public StateHolder storage;
    public ChipHandlerHolder prefs;
    public DispatchListener clock;
    public ChipResultPopulator logger;
    public ChipCallback tracker;
    public CardSessionReset cardReader;
    public ErrorHandlerHolder2 sessionStore;
    public TaskObserver eventSource;
    public ListenerHolder config;
    public DisposableMarker notifier;
    public CameraPermissionPresenter clientInfo;
    public Registrable cache;
    public CaptureRepository permissions;

    /**
     * Each argument is stored into the field of the same name in parameter order, and nothing is
     * checked for null.
     */
    public ComponentHolder(
            SessionBinding repository,
            ChipHandlerHolder network,
            StateHolder storage,
            ChipHandlerHolder prefs,
            DispatchListener clock,
            ChipResultPopulator logger,
            ChipCallback tracker,
            CardSessionReset cardReader,
            ErrorHandlerHolder2 sessionStore,
            TaskObserver eventSource,
            ListenerHolder config,
            DisposableMarker notifier,
            CameraPermissionPresenter clientInfo,
            Registrable cache,
            CaptureRepository permissions) {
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
