package app.document.capture;

/**
 * TermsPresenter's StartCallback: receives the terms content on the observe executor. INFERRED:
 * content is stored in the flow context and shown; an error is recorded as NETWORK_ERROR_INIT and
 * the presenter retries (shows the restart dialog).
 */
public class TermsStartCallback implements Observer5<ScanSettings> {
    public final ChipDependencies dependencies;

    public TermsStartCallback(ChipDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public void onNext(ScanSettings content) {
        FlowContext state = dependencies.auth.currentState;
        state.callback = content;
        ((TermsPresenter) dependencies.configStore.chipData).showTerms(state);
    }

    @Override
    public void onError(Throwable error) {
        dependencies.auth.onStatusError(ErrorType.NETWORK_ERROR_INIT, error);
        ((TermsPresenter) dependencies.configStore.chipData).retry();
    }
}
