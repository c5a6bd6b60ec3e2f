/*
 * Holds twenty-one collaborators of a capture screen, fixed at construction, and forwards a few
 * late-bound values into the IntroEkycFragment held as stateHolder. The setters write fields of
 * that fragment, not of this object, so stateHolder must be non-null before any setter is called.
 */
package app.document.capture;

public class CaptureComponents {

    public final IntroEkycFragment stateHolder;
    public final ScanConfig logger;
    public final FlowUpdater viewController;
    public final SessionAccessor eventSink;
    public final ViewReset resetter;
    public final ReadStateManager frameCallback;
    public final CaptureHelper readerHolder;
    public final ResultContainer resultContainer;
    public final ConfigHolder3 configHolder;
    public final StateReporter errorReporter;
    public final FlowNavigator pinHandler;
    public final ScanDependencies dependencies;
    public final ChipObserver reporter;
    public final ResultReporter finisher;
    public final FlowDependencies2 deps;
    public final CaptureStateChecker stateChecker;
    public final SessionHolder5 sessionHolder;
    public final SettingsHolder settings;
    public final CaptureHook hook;
    public final TimeoutConfig previewController;
    public final ProgressHelper resultSink;

    /**
     * Several parameters are stored under other names: sessionTracker becomes readerHolder,
     * documentDelegate errorReporter, chipHandler pinHandler, chipObserver reporter,
     * resultReporter finisher, timerHandler sessionHolder and settingsHolder settings.
     */
    public CaptureComponents(IntroEkycFragment stateHolder, ScanConfig logger, FlowUpdater viewController, SessionAccessor eventSink, ViewReset resetter, ReadStateManager frameCallback, CaptureHelper sessionTracker, ResultContainer resultContainer, ConfigHolder3 configHolder, StateReporter documentDelegate, FlowNavigator chipHandler, ScanDependencies dependencies, ChipObserver chipObserver, ResultReporter resultReporter, FlowDependencies2 deps, CaptureStateChecker stateChecker, SessionHolder5 timerHandler, SettingsHolder settingsHolder, CaptureHook hook, TimeoutConfig previewController, ProgressHelper resultSink) {
        this.stateHolder = stateHolder;
        this.logger = logger;
        this.viewController = viewController;
        this.eventSink = eventSink;
        this.resetter = resetter;
        this.frameCallback = frameCallback;
        this.readerHolder = sessionTracker;
        this.resultContainer = resultContainer;
        this.configHolder = configHolder;
        this.errorReporter = documentDelegate;
        this.pinHandler = chipHandler;
        this.dependencies = dependencies;
        this.reporter = chipObserver;
        this.finisher = resultReporter;
        this.deps = deps;
        this.stateChecker = stateChecker;
        this.sessionHolder = timerHandler;
        this.settings = settingsHolder;
        this.hook = hook;
        this.previewController = previewController;
        this.resultSink = resultSink;
    }

    /**
     * Writes into the fragment; this class keeps no copy, so later reads must go through
     * stateHolder.
     */
    public void setDetectorResult(ChipFlowView detectorResult) {
        stateHolder.detectorResult = detectorResult;
    }

    /**
     * Like the other setters, this replaces any value the fragment already held, and a null
     * argument is stored as is.
     */
    public void setCaptureResult(Lifecycle captureResult) {
        stateHolder.captureResult = captureResult;
    }

    public void setFrameResult(UiCallback frameResult) {
        stateHolder.frameResult = frameResult;
    }

    /**
     * Despite the name, this sets the fragment's presenter; the stateHolder field itself cannot
     * change.
     */
    public void setStateHolder(ChipStepListener dependency) {
        stateHolder.presenter = dependency;
    }

    /**
     * Sets the fragment's appLogger; the logger field of this class, a ScanConfig, is final and
     * unaffected.
     */
    public void setLogger(DataSource dependency) {
        stateHolder.appLogger = dependency;
    }
}
