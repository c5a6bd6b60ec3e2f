package app.document.capture;

/**
 * Starts the card back side of the chip session: START moves on to the frame height step.
 */
public class ChipLoader {
    public ChipDelegate2 session;

    public ChipLoader(ChipDelegate2 session) {
        this.session = session;
    }

    public void start() {
        ((ChipSessionController) session).state.detection.start();
    }
}
