package app.document.capture;

/**
 * Plain holder of verification collaborators. Every field is public and mutable, so any holder of
 * the instance can replace a collaborator later.
 */
public class VerificationComponents {

    public RuntimeSettings settings;
    public ApiClient apiClient;
    public DataStore dataStore;
    public TimeProvider clock;
    public AssetLoader assetLoader;
    public PermissionChecker permissions;
    public CardScanner cardScanner;
    public ImageDecoder imageDecoder;
    public ResultMapper resultMapper;
    public ErrorReporter errorReporter;
    public NetworkMonitor networkMonitor;
    public SessionStore sessionStore;
    public AnalyticsLogger analytics;
    public UiController uiController;
    public FaceDetector faceDetector;
    public TextRecognizer textRecognizer;
    public CameraHost cameraHost;
    public FrameProcessor frameProcessor;
    public PreviewCache previewCache;
    public TaskRunner taskRunner;
    public LocaleProvider locale;
    public StageTimer timer;
    public ResourceLoader resourceLoader;
    public EventLogger logger;

    /**
     * All 24 arguments are positional, and their order differs from the field order. settings, the
     * first field, is the 23rd parameter and logger the 24th, so callers must follow the parameter
     * list, not the field list.
     */
    public VerificationComponents(ApiClient apiClient,
                                  DataStore dataStore, TimeProvider clock,
                                  AssetLoader assetLoader,
                                  PermissionChecker permissionChecker, CardScanner cardScanner, ImageDecoder imageDecoder,
                                  ResultMapper resultMapper,
                                  ErrorReporter errorReporter, NetworkMonitor networkMonitor, SessionStore sessionStore, AnalyticsLogger analytics,
                                  UiController uiController, FaceDetector faceDetector, TextRecognizer textRecognizer, CameraHost cameraHost,
                                  FrameProcessor frameProcessor, PreviewCache previewCache, TaskRunner taskRunner, LocaleProvider locale,
                                  StageTimer timer, ResourceLoader resourceLoader, RuntimeSettings settings, EventLogger logger) {
        this.apiClient = apiClient;
        this.dataStore = dataStore;
        this.clock = clock;
        this.assetLoader = assetLoader;
        this.permissions = permissionChecker;
        this.cardScanner = cardScanner;
        this.imageDecoder = imageDecoder;
        this.resultMapper = resultMapper;
        this.errorReporter = errorReporter;
        this.networkMonitor = networkMonitor;
        this.sessionStore = sessionStore;
        this.analytics = analytics;
        this.uiController = uiController;
        this.faceDetector = faceDetector;
        this.textRecognizer = textRecognizer;
        this.cameraHost = cameraHost;
        this.frameProcessor = frameProcessor;
        this.previewCache = previewCache;
        this.taskRunner = taskRunner;
        this.locale = locale;
        this.timer = timer;
        this.resourceLoader = resourceLoader;
        this.settings = settings;
        this.logger = logger;
    }
}
