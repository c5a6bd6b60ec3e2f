package app.document.capture;

/**
 * Polls face verification again for the callback's request.
 */
public class DelayedRetry implements ChipStep {
    public final VerificationCallback callback;

    public DelayedRetry(VerificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void perform() {
        callback.flow.verifyFace(callback.request);
    }
}
