package app.document.capture;

/**
 * The collaborators a chip read starts with; ChipFactory and DocumentCaptureFragment2 build it with
 * the same arguments.
 */
public class ChipInitializer implements CaptureHook {
    public final FlowSignal logger;
    public final Observer2 eventLogger;
    public final IntroEkycFragment callbacks;
    public final ConfigEntry ioRunner;
    public final ConfigEntry mainRunner;
    public final ChipDelegate2 session;
    public final ChipBridgeHolder bridgeHolder;
    public final ImageBuffers buffers;
    public final ChipDataSource dataSource;

    public ChipInitializer(FlowSignal logger, Observer2 eventLogger, IntroEkycFragment callbacks,
                           ConfigEntry ioRunner, ConfigEntry mainRunner, ChipDelegate2 session,
                           ChipBridgeHolder bridgeHolder, ImageBuffers buffers, ChipDataSource dataSource) {
        this.logger = logger;
        this.eventLogger = eventLogger;
        this.callbacks = callbacks;
        this.ioRunner = ioRunner;
        this.mainRunner = mainRunner;
        this.session = session;
        this.bridgeHolder = bridgeHolder;
        this.buffers = buffers;
        this.dataSource = dataSource;
    }

    /**
     * Checks the send status while the flow waits on it (CHECK_SEND_STATUS_WAIT): once the last
     * upload has succeeded, the verification may start.
     */
    public void start() {
        ChipSession3 state = ((ChipSessionController) session).state;
        if (state.connectionState == ConnectionState.SUCCESS) {
            state.verifyPending = true;
        }
    }
}
