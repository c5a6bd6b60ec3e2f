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
        // Every item must be a ChipReadResult. A status that maps to an error takes the failure
        // path; only a null mapping stores the data.
        ChipReadResult response = ((ChipReadResult) t);
        ChipError error = ChipErrorMapper.fromStatus(response.status);
        if (error != null) {
            // エラー処理
            presenter.stateHolder.state.connectionState = ConnectionState.ERROR;
            presenter.stateHolder.reportError(error);
            // Both paths mark the flow finished and not cancelled before calling the dialog
            // callback, so the callback sees the final state.
            presenter.stateHolder.state.finishedAll = true;
            presenter.stateHolder.state.cancelled = false;
            presenter.getDialogCallback().onFailure();
            return;
        } else {
            // 成功処理
            presenter.stateHolder.state.connectionState = ConnectionState.SUCCESS;
            presenter.stateHolder.state.pendingAction = response.data;
            presenter.stateHolder.state.finishedAll = true;
            presenter.stateHolder.state.cancelled = false;
            presenter.getDialogCallback().onComplete();
            return;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // エラー処理
        presenter.stateHolder.state.connectionState = ConnectionState.ERROR;
        // The cast requires an Exception; an Error passed here throws ClassCastException.
        ChipError error = ChipExceptionMapper.fromException(((Exception) throwable));
        presenter.stateHolder.reportFailure(error, throwable);
        presenter.stateHolder.state.finishedAll = true;
        presenter.stateHolder.state.cancelled = false;
        presenter.getDialogCallback().onFailure();
    }
}
