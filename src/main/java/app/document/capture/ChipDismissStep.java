package app.document.capture;

public class ChipDismissStep implements ChipStep {
    public final CardBackCaptureFlow session;

    public ChipDismissStep(CardBackCaptureFlow session) {
        this.session = session;
    }

    @Override
    public void perform() {
        // The toast is gone or the frame was laid out: the frame handler moves the card state on.
        session.dependencies.dialog.onFrameUpdated();
    }
}
