package app.document.capture;

/**
 * State of one chip session, shared through the session controller by the chip screen and the
 * back side capture.
 */
public class ChipSession3 {
    public DocumentType2 documentType;
    public ChipType chipType;
    public ChipRecord record;
    public ChipReadPhase stage = ChipReadPhase.INIT_START;
    /**
     * Detection state of the residence card back side captured during the chip flow.
     */
    public CaptureProgress detection = new CaptureProgress();
    public StepInfo step;
    public ReadRequest request;
    public ChipOutcome outcome;
    public ConnectionState connectionState;
    /**
     * Personal data the server returned for the sent chip data; cleared when a send starts.
     */
    public PersonalData chipAttributes;
    public String message;
    public String pin;
    public boolean pinEntered;
    public boolean finished;
    /**
     * Flags the chip server and the capture set; FlowUpdater moves the stage on INIT_START,
     * CHECK_SEND_STATUS_WAIT and VERIFY_WAIT by them, and the send step by skipWait.
     */
    public boolean initReady;
    public boolean verifyPending;
    public boolean endPending;
    public boolean skipWait;
    public boolean captureRequested;
    public boolean captureStarted;
    public boolean guideVisible;
    /**
     * Retries left for the current request; null once the user gave up.
     */
    public Integer retryCount;

    /**
     * The flow step, only while the chip is being read (stage CHIP_READING).
     */
    public StepInfo getStep() {
        return stage == ChipReadPhase.CHIP_READING ? step : null;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Busy while a connection to the card is in progress.
     */
    public boolean isBusy() {
        return connectionState == ConnectionState.CONNECTING;
    }

    public boolean canRetry() {
        return retryCount != null && retryCount > 0;
    }
}
