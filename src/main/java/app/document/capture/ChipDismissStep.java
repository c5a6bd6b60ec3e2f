package app.document.capture;

public class ChipDismissStep implements ChipStep {
    public final CardBackCaptureFlow session;

    public ChipDismissStep(CardBackCaptureFlow session) {
        this.session = session;
    }

    @Override
    public void perform() {
        // Only dismisses the dialog. No flow state changes here.
        session.dependencies.dialog.dismiss();
    }
}
