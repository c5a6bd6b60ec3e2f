package app.document.capture;

/**
 * Asks the eKYC server again for the passport verification result (it was not ready a second ago).
 */
public class CancelReason implements ChipStep {
    public final DiagonalCompareCallback callback;

    public CancelReason(DiagonalCompareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void perform() {
        VerificationStarter starter = callback.session;
        ((ChipRequester) starter.api).createFetchTask(starter.firstScreen, starter.secondScreen).subscribe(callback);
    }
}
