package app.document.capture;

/**
 * Holds the chip session controller for the chip screen's presenter.
 */
public class FlowNavigator {
    public final ChipDelegate2 session;

    public FlowNavigator(ChipDelegate2 session) {
        this.session = session;
    }
}
