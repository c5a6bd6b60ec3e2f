package app.document.capture;

/**
 * Holds the chip session controller for the chip screen's presenter.
 */
public class CaptureHelper {
    public final ChipDelegate2 session;

    public CaptureHelper(ChipDelegate2 session) {
        this.session = session;
    }
}
