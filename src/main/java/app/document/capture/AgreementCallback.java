package app.document.capture;

/**
 * Receives the agreement reply on the observe executor. INFERRED: success closes the flow with OK;
 * an error is recorded as NETWORK_ERROR_INIT and the presenter reloads (shows the restart dialog).
 */
public class AgreementCallback implements Observer5<String> {
    public final SessionBundle agreement;

    public AgreementCallback(SessionBundle agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onNext(String reply) {
        ((TermsPresenter) agreement.scanState.imageSet).onSuccess();
    }

    @Override
    public void onError(Throwable error) {
        agreement.statusHandler.onStatusError(ErrorType.NETWORK_ERROR_INIT, error);
        ((TermsPresenter) agreement.scanState.imageSet).reload();
    }
}
