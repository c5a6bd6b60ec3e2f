package app.document.capture;

/**
 * Resets the delegate's chip session by replacing its state with a new ChipSession3. The cast to
 * ChipSessionController throws for any other delegate type.
 */
public class ViewReset {
    public ChipDelegate2 delegate;

    public ViewReset(ChipDelegate2 delegate) {
        this.delegate = delegate;
    }

    public void reset() {
        ChipSessionController chipSessionController = (ChipSessionController) this.delegate;
        chipSessionController.state = new ChipSession3();
    }
}
