/*
 * Observer5 that feeds the chip read outcome into ProcessFlowHandler's state. Both callbacks set
 * finishedAll, clear cancelled and stop the dialog callback. They differ in the connection state
 * they set and in whether they store the personal data or report an error.
 */
package app.document.capture;

/**
 * chipからのデータをProcessFlowHandlerにわたす。
 */
public class ChipResultCallback implements Observer5 {
    public final ProcessFlowHandler presenter;

    /**
     * ProcessFlowHandler  chip通信後のデータを受け取る
     */
    public ChipResultCallback(ProcessFlowHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object t) {
        // Every item must be a ChipVerificationResult. A status that maps to an error takes the failure
        // path; only a null mapping stores the data.
        ChipVerificationResult response = ((ChipVerificationResult) t);
        ChipError error = ChipErrorMapper.parseResultCode(response.resultCode);
        if (error != null) {
            // エラー処理
            presenter.stateHolder.state.connectionState = ConnectionState3.ERROR;
            presenter.stateHolder.reportError(error);
            presenter.stateHolder.state.finishedAll = true;
            presenter.stateHolder.state.cancelled = false;
            presenter.getDialogCallback().stop();
            return;
        } else {
            // 成功処理
            presenter.stateHolder.state.connectionState = ConnectionState3.SUCCESS;
            // The read personal data is kept as the pending action for the flow to continue with.
            presenter.stateHolder.state.pendingAction = response.personalData;
            presenter.stateHolder.state.finishedAll = true;
            presenter.stateHolder.state.cancelled = false;
            presenter.getDialogCallback().stop();
            return;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // エラー処理
        presenter.stateHolder.state.connectionState = ConnectionState3.ERROR;
        // The throwable is cast to Exception, so an Error passed here fails the cast;
        // reportFailure receives both the mapped error and the original throwable.
        ChipError error = ExceptionMapper2.mapError(((Exception) throwable));
        presenter.stateHolder.reportFailure(error, throwable);
        presenter.stateHolder.state.finishedAll = true;
        presenter.stateHolder.state.cancelled = false;
        presenter.getDialogCallback().stop();
    }
}
