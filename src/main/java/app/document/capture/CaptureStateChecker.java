/*
 * Clears capture or guide flags on the shared session state once the current step of the chosen
 * document type reaches a given point. It branches first on the document type's ordinal and then
 * on the step's ordinal within that type's own step enum.
 */
package app.document.capture;

public class CaptureStateChecker implements CaptureMarker {

    public FlowSignal logger;
    public ChipDelegate2 session;

    /**
     * The session passed here must be a ChipSessionController, because updateState casts it to
     * reach its state.
     */
    public CaptureStateChecker(ChipDelegate2 chipSession) {
        this.logger = Loggers.flowSignal();
        this.session = chipSession;
    }

    public void updateState() {
        ChipSession3 state = ((ChipSessionController) this.session).state;
        // With no current step, only the stage is read and no flag changes.
        if (state.getStep() == null) {
            state.stage.ordinal();
        } else {
            DocumentType2 documentType2 = state.documentType;
            int ordinal = documentType2.ordinal();
            // Ordinals 0, 1 and 2 each cast the step to a different enum, so the step must belong
            // to the enum matching the document type, or the cast throws ClassCastException.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        FlowSignal logger = this.logger;
                        documentType2.toString();
                        logger.getClass();
                    } else if (((ResidenceCardStep) state.getStep()).ordinal() == 3) {
                        state.captureRequested = false;
                        state.captureStarted = false;
                    }
                } else if (((ChipFlowStep) state.getStep()).ordinal() == 3) {
                    state.captureRequested = false;
                    state.captureStarted = false;
                }
            } else {
                // For document type ordinal 0, step ordinal 2 hides the guide and step ordinal 3
                // resets the capture flags; any other step leaves the state as it is.
                int ordinal2 = ((ChipReadingFlow) state.getStep()).ordinal();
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
