package app.document.capture;

public class CaptureStateChecker implements CaptureMarker {

    public CaptureLogger logger;
    public ChipSession session;

    public CaptureStateChecker(ChipSession chipSession) {
        this.logger = Loggers.getLogger();
        this.session = chipSession;
    }

    /**
     * Adjusts flags for the current step; nothing changes when there is no step. The step is cast
     * by document type: 0 driver license, 1 my number card, 2 residence card. So the type and the
     * step class must match, and the type must be non-null. Step ordinal 3 clears both capture
     * flags, and driver license step 2 hides the guide.
     */
    public void updateState() {
        ChipState state = ((ChipFlowController) this.session).state;
        if (state.getCurrentStep() == null) {
            state.defaultStep.ordinal();
        } else {
            DocumentType2 documentType2 = state.documentType;
            int ordinal = documentType2.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        CaptureLogger logger = this.logger;
                        documentType2.toString();
                        logger.getClass();
                    } else if (((ResidenceCardStep) state.getCurrentStep()).ordinal() == 3) {
                        state.captureRequested = false;
                        state.captureStarted = false;
                    }
                } else if (((MyNumberCardStep) state.getCurrentStep()).ordinal() == 3) {
                    state.captureRequested = false;
                    state.captureStarted = false;
                }
            } else {
                int ordinal2 = ((DriverLicenseStep) state.getCurrentStep()).ordinal();
                if (ordinal2 != 2) {
                    if (ordinal2 == 3) {
                        state.captureRequested = false;
                        state.captureStarted = false;
                    }
                } else {
                    state.guideVisible = false;
                }
            }
        }
    }
}
