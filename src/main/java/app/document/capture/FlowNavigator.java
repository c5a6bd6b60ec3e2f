package app.document.capture;

/**
 * Holds the chip session controller for the chip screen's presenter.
 */
public class FlowNavigator {
    public final ChipDelegate2 session;

    public FlowNavigator(ChipDelegate2 session) {
        this.session = session;
    }

    /**
     * Uses up one retry and drops the entered PIN, so the PIN is asked for again.
     */
    public void retry() {
        ChipSession3 state = ((ChipSessionController) session).state;
        state.retryCount = state.retryCount - 1;
        state.pin = null;
        state.pinEntered = false;
    }
}
