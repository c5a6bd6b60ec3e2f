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
     * Moves the reading back to the start of its steps and drops the entered PIN: the refresh that
     * follows moves on to the PIN input, so the card's PIN is asked for again before the next read.
     */
    public void restart() {
        ChipSession3 state = ((ChipSessionController) session).state;
        while (state.step != null && state.step.previous() != null) {
            state.step = state.step.previous();
        }
        state.pin = null;
        state.pinEntered = false;
    }
}
