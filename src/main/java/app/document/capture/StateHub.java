package app.document.capture;

/**
 * The JPKI counterpart of CaptureComponents: holds the collaborators of ChipReadPresenter, built
 * once by ChipFactory.createPresenter. As there, the state holders all share one FlowStateHolder,
 * and the add*Listener methods write the presenter's roles into the shared roles holder.
 */
public class StateHub {
    public final IntroEkycFragment roles;
    public final FlowStateHolder current;
    public final FlowStateHolder previous;
    public final FlowStateHolder cardHolder;
    public final FlowStateHolder machine;
    public final FlowStateHolder session;
    public final FlowStateHolder timerHolder;
    public final FlowStateHolder errorSink;
    public final FlowStateHolder errorHandler;
    public final FlowHandler processFlow;
    public final VerifyPoller verifyPoller;
    public final Callback2 flowDeps;
    public final ChipSessionConfig chipConfig;

    public StateHub(IntroEkycFragment roles, FlowStateHolder stateHolder, FlowHandler processFlow, VerifyPoller verifyPoller, Callback2 flowDeps, ChipSessionConfig chipConfig) {
        this.roles = roles;
        this.current = stateHolder;
        this.previous = stateHolder;
        this.cardHolder = stateHolder;
        this.machine = stateHolder;
        this.session = stateHolder;
        this.timerHolder = stateHolder;
        this.errorSink = stateHolder;
        this.errorHandler = stateHolder;
        this.processFlow = processFlow;
        this.verifyPoller = verifyPoller;
        this.flowDeps = flowDeps;
        this.chipConfig = chipConfig;
    }

    public void addStateListener(ChipStepListener listener) {
        roles.presenter = listener;
    }

    public void addDataListener(DataSource listener) {
        roles.appLogger = listener;
    }

    public void addUiListener(UiCallback listener) {
        roles.frameResult = listener;
    }

    public void addCaptureListener(CaptureCallback listener) {
        roles.captureCallback = listener;
    }

    /**
     * ProcessFlowHandler reads this role as its dialog callback.
     */
    public void addLifecycleListener(Lifecycle listener) {
        roles.captureResult = listener;
    }
}
