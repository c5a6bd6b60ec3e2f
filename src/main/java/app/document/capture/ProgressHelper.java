package app.document.capture;

/**
 * Holds the chip session controller for the chip screen's presenter.
 */
public class ProgressHelper {
    public final ChipDelegate2 session;

    public ProgressHelper(ChipDelegate2 session) {
        this.session = session;
    }
}
