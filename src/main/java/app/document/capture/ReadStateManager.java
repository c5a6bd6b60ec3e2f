package app.document.capture;

/**
 * Holds the chip session controller for the chip screen's presenter; restart steps the reading back.
 */
public class ReadStateManager {
    public final ChipDelegate2 session;

    public ReadStateManager(ChipDelegate2 session) {
        this.session = session;
    }

    /**
     * Moves the reading back to the step the flow returns to (PIN input or the guideline); a step
     * without a previous one is kept.
     */
    public void restart() {
        ChipSession3 state = ((ChipSessionController) session).state;
        StepInfo previous = state.step == null ? null : state.step.previous();
        if (previous != null) {
            state.step = previous;
        }
    }
}
