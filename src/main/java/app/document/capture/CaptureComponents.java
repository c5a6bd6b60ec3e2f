package app.document.capture;

/**
 * Holds the capture collaborators; every field is final and set once in the constructor.
 */
public class CaptureComponents {

    public final IntroEkycFragment stateHolder;
    public final ScanConfig logger;
    public final FlowUpdater viewController;
    public final SessionAccessor eventSink;
    public final ViewReset resetter;
    public final FrameCallbackHolder frameCallback;
    public final SessionTracker sessionTracker;
    public final FaceController faceController;
    public final ConfigHolder3 configHolder;
    public final StateReporter documentDelegate;
    public final ChipHandler chipHandler;
    public final ScanDependencies dependencies;
    public final ChipObserver chipObserver;
    public final ResultReporter resultReporter;
    public final ErrorReporter errorReporter;
    public final CaptureStateChecker stateChecker;
    public final TimerHandler timerHandler;
    public final SettingsHolder settingsHolder;
    public final CaptureHook hook;
    public final PreviewController previewController;
    public final ResultSink resultSink;

    public CaptureComponents(IntroEkycFragment stateHolder, ScanConfig logger, FlowUpdater viewController, SessionAccessor eventSink, ViewReset resetter, FrameCallbackHolder frameCallback, SessionTracker sessionTracker, FaceController faceController, ConfigHolder3 configHolder, StateReporter documentDelegate, ChipHandler chipHandler, ScanDependencies dependencies, ChipObserver chipObserver, ResultReporter resultReporter, ErrorReporter errorReporter, CaptureStateChecker stateChecker, TimerHandler timerHandler, SettingsHolder settingsHolder, CaptureHook hook, PreviewController previewController, ResultSink resultSink) {
        this.stateHolder = stateHolder;
        this.logger = logger;
        this.viewController = viewController;
        this.eventSink = eventSink;
        this.resetter = resetter;
        this.frameCallback = frameCallback;
        this.sessionTracker = sessionTracker;
        this.faceController = faceController;
        this.configHolder = configHolder;
        this.documentDelegate = documentDelegate;
        this.chipHandler = chipHandler;
        this.dependencies = dependencies;
        this.chipObserver = chipObserver;
        this.resultReporter = resultReporter;
        this.errorReporter = errorReporter;
        this.stateChecker = stateChecker;
        this.timerHandler = timerHandler;
        this.settingsHolder = settingsHolder;
        this.hook = hook;
        this.previewController = previewController;
        this.resultSink = resultSink;
    }

    /**
     * These setters write into the stateHolder fragment's fields, not into this object, so the new
     * values are seen through the fragment.
     */
    public void setDetectorResult(ChipFlowView detectorResult) {
        stateHolder.detectorResult = detectorResult;
    }

    public void setCaptureResult(FormParams captureResult) {
        stateHolder.captureResult = captureResult;
    }

    public void setFrameResult(FrameData frameResult) {
        stateHolder.frameResult = frameResult;
    }

    /**
     * Despite the name, this sets the fragment's stepListener; the stateHolder field itself cannot
     * change.
     */
    public void setStateHolder(ChipStepListener dependency) {
        stateHolder.stepListener = dependency;
    }

    /**
     * Sets the fragment's appLogger; the logger field of this class is untouched.
     */
    public void setLogger(AppLogger dependency) {
        stateHolder.appLogger = dependency;
    }
}
