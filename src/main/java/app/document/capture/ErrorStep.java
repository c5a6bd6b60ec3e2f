package app.document.capture;

/**
 * Fails the face flow with the init error and its cause.
 */
public class ErrorStep implements ChipStep {
    public final StartVerification owner;
    public final Exception error;
    public final FaceErrorType type;

    public ErrorStep(StartVerification owner, Exception error, FaceErrorType type) {
        this.owner = owner;
        this.error = error;
        this.type = type;
    }

    @Override
    public void perform() {
        owner.state.failWithCause(type, error);
    }
}
