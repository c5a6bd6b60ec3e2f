package app.document.capture;

/**
 * Puts the card back side of the chip session back to START, as a restart after a dialog needs.
 */
public class SessionEnder {
    public ChipDelegate2 session;

    public SessionEnder(ChipDelegate2 session) {
        this.session = session;
    }

    public void reset() {
        ((ChipSessionController) session).state.detection.reset();
    }
}
