package app.document.capture;

/**
 * Holds the chip session controller for the chip screen's presenter.
 */
public class ReadStateManager {
    public final ChipDelegate2 session;

    public ReadStateManager(ChipDelegate2 session) {
        this.session = session;
    }
}
