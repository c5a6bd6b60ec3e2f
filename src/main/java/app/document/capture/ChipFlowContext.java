package app.document.capture;

public class ChipFlowContext implements ChipFlowDependencies {
    public CardReaderProvider cardReader;
    public ChipKeyStore keyStore;
    public ChipDataSource dataSource;
    public FlowTimer timer;
    public FlowLogger logger;
    public NfcStateMonitor nfcState;
    public final FlowClock clock;

    /**
     * The keyGenerator argument is stored as logger. Only clock is final; the other fields can be
     * replaced after construction.
     */
    public ChipFlowContext(CardReaderProvider cardReader, ChipKeyStore keyStore, ChipDataSource dataSource, FlowLogger keyGenerator, FlowTimer timer, NfcStateMonitor nfcState, FlowClock clock) {
        this.cardReader = cardReader;
        this.keyStore = keyStore;
        this.timer = timer;
        this.logger = keyGenerator;
        this.dataSource = dataSource;
        this.nfcState = nfcState;
        this.clock = clock;
    }

}
