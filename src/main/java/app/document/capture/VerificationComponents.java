/*
 * Holds twenty-four collaborators that are given once to the constructor and kept in public
 * mutable fields. It has no behaviour of its own; callers read the fields directly and may replace
 * them after construction.
 */
package app.document.capture;

public class VerificationComponents {

    public VerificationStarter settings;
    public ImageWriteManager apiClient;
    public StartFlowHandler dataStore;
    /**
     * Four fields share the SessionHolder2 type: clock, analytics, textRecognizer and
     * frameProcessor. The compiler cannot catch a swap among them, so argument order matters.
     */
    public SessionHolder2 clock;
    public ListenerHolder assetLoader;
    /**
     * Filled from the constructor parameter permissionChecker.
     */
    public PermissionChecker permissions;
    public ErrorPresenter cardScanner;
    public SessionDependencies imageDecoder;
    public DataManager resultMapper;
    public InitErrorReporter errorReporter;
    public FlowPermissionPresenter networkMonitor;
    public CaptureFlowHandler sessionStore;
    public SessionHolder2 analytics;
    public ConfigFlowPair uiController;
    public ServiceBindings faceDetector;
    public SessionHolder2 textRecognizer;
    public ScanStepHandler stepHandler;
    public SessionHolder2 frameProcessor;
    public ScanBundle2 previewCache;
    public WrapUpFlowHandler taskRunner;
    public ReloadOperationFlowHandler locale;
    public DocumentInitFlowHandler timer;
    public FlowContext2 resourceLoader;
    public DataHolder2 logger;

    /**
     * Parameter order differs from field order: settings is the second-to-last argument but the
     * first field, so callers must follow the constructor and not the field list.
     */
    public VerificationComponents(ImageWriteManager apiClient,
                                  StartFlowHandler dataStore, SessionHolder2 clock,
                                  ListenerHolder assetLoader,
                                  PermissionChecker permissionChecker, ErrorPresenter cardScanner, SessionDependencies imageDecoder,
                                  DataManager resultMapper,
                                  InitErrorReporter errorReporter, FlowPermissionPresenter networkMonitor, CaptureFlowHandler sessionStore, SessionHolder2 analytics,
                                  ConfigFlowPair uiController, ServiceBindings faceDetector, SessionHolder2 textRecognizer, ScanStepHandler stepHandler,
                                  SessionHolder2 frameProcessor, ScanBundle2 previewCache, WrapUpFlowHandler taskRunner, ReloadOperationFlowHandler locale,
                                  DocumentInitFlowHandler timer, FlowContext2 resourceLoader, VerificationStarter settings, DataHolder2 logger) {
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
        this.stepHandler = stepHandler;
        this.frameProcessor = frameProcessor;
        this.previewCache = previewCache;
        this.taskRunner = taskRunner;
        this.locale = locale;
        this.timer = timer;
        this.resourceLoader = resourceLoader;
        // Set near the end, in parameter order rather than field order; the assignment order has
        // no effect because each field is written once.
        this.settings = settings;
        this.logger = logger;
    }
}
