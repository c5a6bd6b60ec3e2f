/*
 * Wires the chip-reading presenters by hand. createComponent builds one ChipSessionController and
 * one ChipBridgeHolder and keeps them in static slots, so later calls reuse them while those slots
 * stay set. It passes that session to nearly every collaborator and gathers them into a
 * CaptureComponents for ChipReadPresenter2. createPresenter builds a separate graph around a
 * RemoteVerifier and a StateHub for ChipReadPresenter. Only createComponent touches static state.
 */
package app.document.capture;

import android.content.Context;

public class ChipFactory {

    /**
     * Only the application context is handed to the services looked up here. kpiLogger goes to the
     * presenter itself, while sessionHolder goes to the reporters, FlowDependencies2 and
     * ChipInitializer. Two separate FlowSignal instances are made: one for the presenter and one
     * for ChipInitializer.
     */
    public static ChipReadPresenter2 createComponent(Context context) {
        Context appContext = context.getApplicationContext();

        FlowSignal chipSettings = new FlowSignal();
        Observer2 kpiLogger    = ServiceLocator.getSdk(appContext);

        Context context2 = appContext.getApplicationContext();
        Observer2 sessionHolder   = ServiceLocator.getSdk(context2);
        FlowSignal nfcSettings = new FlowSignal();

        // Shared instances are created once and reused afterwards
        if (WebViewDialog.instance == null) {
            // The check reads a static slot, so a second call gets the controller made by the
            // first call, with the first call's logger. Session state therefore carries over
            // between the presenters it builds.
            Observer2 controllerLogger = ServiceLocator.getSdk(context2);
            WebViewDialog.instance = new ChipSessionController(controllerLogger);
        }
        ChipSessionController chipSession  = WebViewDialog.instance;

        // Uses the same lazy static pattern: every component graph shares one bridge holder, and
        // ResultContainer, ResultReporter, FlowDependencies2 and ChipInitializer all receive it.
        if (BridgeRegistry.bridgeHolder == null) {
            BridgeRegistry.bridgeHolder = new ChipBridgeHolder();
        }
        ChipBridgeHolder chipBridgeHolder = BridgeRegistry.bridgeHolder;
        TaskExecutor    scheduler    = SingletonHolder2.getInstance();
        ChipDataSource  chipRepository   = ChipDataSources.create(context2);
        AppSettings nfcResult      = ServiceLocator2.getInstance(context2);
        ImageBuffers   nfcBuffers      = ImageBuffersHolder.get();
        ChipData      chipSharedState = SharedStateHolder.getInstance();
        NetworkHelper   apiClient      = new NetworkHelper(context2);

        LogTag logTag = LogTag.chip;
        // Both entries are loaded for the chip tag: the network pool and the image-processing pool,
        // as DocumentCaptureFragment2 loads them.
        ConfigEntry sharedConfig    = ProcessorRegistry.getNetworkMainProcessor(logTag);
        ConfigEntry logConfig = ProcessorRegistry.getImageProcessor(logTag);

        // One fragment instance is shared by ScanConfig, ScanDependencies, FlowDependencies2,
        // SessionHolder5 and ChipInitializer, so they all work with the same object.
        IntroEkycFragment scanFragment = new IntroEkycFragment();

        ScanConfig scanConfig = new ScanConfig(scanFragment, chipSession);
        FlowUpdater chipSettingsHolder = new FlowUpdater(chipSession);
        SessionAccessor chipSessionHolder = new SessionAccessor(chipSession);
        ViewReset resultStateHolder = new ViewReset(chipSession);
        ReadStateManager readingStateHolder = new ReadStateManager(chipSession);
        CaptureHelper chipCaptureHelper = new CaptureHelper(chipSession);
        ResultContainer chipBridgeHolder2 = new ResultContainer(chipBridgeHolder, chipSession);
        ConfigHolder3 chipProviderHolder = new ConfigHolder3(chipSession);
        StateReporter chipStatusReporter = new StateReporter(chipSession);
        FlowNavigator chipNotifier = new FlowNavigator(chipSession);
        // sharedConfig and logConfig are both ConfigEntry, so the compiler cannot catch them being
        // swapped in this constructor or the following ones.
        ScanDependencies jniContext = new ScanDependencies(scanFragment, chipSession, scheduler, chipRepository, sharedConfig, logConfig);
        // The AppSettings from ServiceLocator2 is the sink that ChipResultReporter casts to
        // ChipResultData and fills; ResultReporter receives the same object.
        ChipResultReporter logKpiFinished = new ChipResultReporter(sessionHolder, chipSession, nfcResult);
        ResultReporter chipNotifierOnChipFinished = new ResultReporter(chipSession, chipBridgeHolder, nfcBuffers, chipSharedState, nfcResult, sessionHolder);
        FlowDependencies2 chipContext = new FlowDependencies2(sessionHolder, scanFragment, chipBridgeHolder, chipSession, chipRepository, sharedConfig, logConfig);
        CaptureStateChecker chipIntentHolder = new CaptureStateChecker(chipSession);
        SessionHolder5 chipFragment = new SessionHolder5(scanFragment, sharedConfig, logConfig, chipRepository, chipSharedState, chipSession);
        SettingsHolder nfcSessionHolder = new SettingsHolder(chipSession);
        ChipInitializer chipHandler = new ChipInitializer(nfcSettings, sessionHolder, scanFragment, sharedConfig, logConfig, chipSession, chipBridgeHolder, nfcBuffers, chipRepository);
        TimeoutConfig chipPreviewLoader = new TimeoutConfig(apiClient);
        ProgressHelper eventTracker = new ProgressHelper(chipSession);

        CaptureComponents presenter = new CaptureComponents(scanFragment, scanConfig, chipSettingsHolder, chipSessionHolder, resultStateHolder, readingStateHolder, chipCaptureHelper, chipBridgeHolder2, chipProviderHolder, chipStatusReporter, chipNotifier, jniContext, logKpiFinished, chipNotifierOnChipFinished, chipContext, chipIntentHolder, chipFragment, nfcSessionHolder, chipHandler, chipPreviewLoader, eventTracker);

        return new ChipReadPresenter2(chipSettings, kpiLogger, presenter);
    }

    /**
     * Builds the JPKI chip-reading presenter graph, the sibling of createComponent: one
     * FlowStateHolder and one roles holder are shared by every collaborator, as the session
     * controller and the fragment are there. The verifier is built like ChipDataSources' client.
     */
    public static ChipReadPresenter createPresenter(Context context) {
        Context appContext = context.getApplicationContext();
        Observer2 kpiLogger = ServiceLocator.getSdk(appContext);

        LogTag logTag = LogTag.chip;
        ConfigEntry sharedConfig = ProcessorRegistry.getNetworkMainProcessor(logTag);
        ConfigEntry logConfig = ProcessorRegistry.getImageProcessor(logTag);

        // This executor is shared by the API client and the verifier; the process flow and the
        // presenter each get their own new FlowSignal.
        FlowSignal executor = new FlowSignal();
        IdentityApiClient identityApi = new IdentityApiClient(executor, new RequestFactory(), new EnvironmentKeyProvider());
        RemoteVerifier remoteVerifier = new RemoteVerifier(identityApi, executor, new BitmapTransformer(appContext), new CryptoHelper(),
                ChallengeParserHolder.getParser(), new DeviceInfoProvider(), new MaintenanceParser(),
                new MaintenanceMessageFormatter(appContext), new ChipDataEncoder());

        IntroEkycFragment roles = new IntroEkycFragment();
        FlowStateHolder stateHolder = new FlowStateHolder(kpiLogger);
        // The card config holder is passed to the process flow, the flow dependencies and the
        // session config, so all three hold the same instance.
        ChipConfigHolder cardHolder = new ChipConfigHolder();

        ProcessFlowHandler processFlow = new ProcessFlowHandler(new FlowSignal(), kpiLogger, roles, sharedConfig, logConfig, stateHolder, cardHolder, remoteVerifier);
        // The verifier built above is used by the process flow, the poller and the flow
        // dependencies alike.
        VerifyPoller verifyPoller = new VerifyPoller(stateHolder, remoteVerifier, sharedConfig, logConfig, roles);
        ChipFlowDependencies flowDeps = new ChipFlowDependencies(kpiLogger, roles, cardHolder, stateHolder, remoteVerifier, sharedConfig, logConfig);
        ChipSessionConfig chipConfig = new ChipSessionConfig(cardHolder, stateHolder);

        StateHub stateHub = new StateHub(roles, stateHolder, processFlow, verifyPoller, flowDeps, chipConfig);
        return new ChipReadPresenter(new FlowSignal(), kpiLogger, stateHub);
    }
}
