package app.document.capture;

public class ResultCallback implements Observer5 {
    public final ScanDependencies owner;

    public ResultCallback(ScanDependencies owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        // check if positive response or error code response
        ChipError resultError = ChipErrorMapper.parseResultCode(((OperationResult) o).resultCode);
        // A non-null parsed code means the server rejected the request. The error is recorded
        // before the presenter retries.
        if (resultError != null) {
            // negative response: report the error and let the presenter retry
            ScanDependencies dependencies = owner;
            ((ChipSessionController) dependencies.sessionHolder).onSessionStart(resultError);
            ChipReadPresenter2 presenter = (ChipReadPresenter2) dependencies.apiClient.presenter;
            presenter.onRetry();
        } else {
            // The server took the document: the flow may leave INIT_START (FlowUpdater).
            ((ChipSessionController) owner.sessionHolder).state.initReady = true;
            ChipReadPresenter2 presenter = (ChipReadPresenter2) owner.apiClient.presenter;
            presenter.view.dismissProgress();
            presenter.view.checkNfc();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The cast requires e to be an Exception. The failure is recorded before retrying.
        ChipError chipError = ExceptionMapper2.mapError((Exception) e);
        ScanDependencies dependencies = owner;
        ((ChipSessionController) dependencies.sessionHolder).onSessionError(chipError, e);
        ChipReadPresenter2 presenter = (ChipReadPresenter2) dependencies.apiClient.presenter;
        presenter.onRetry();
    }
}
