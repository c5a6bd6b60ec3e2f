/*
 * Records how a session ended in the host's SessionController state, then notifies the host
 * callback. Both paths set completed and clear inProgress before the callback, so the callback
 * sees a finished session. The error path also sets ERROR and first passes the mapped error code
 * and the throwable to onSessionError.
 */
package app.document.capture;

public class SuccessObserver implements CompletionObserver {
    public final SessionHost host;

    public SuccessObserver(SessionHost host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        SessionState state = ((SessionController) host.controller).state;
        state.status = CompletionState.SUCCESS;
        state.completed = true;
        state.inProgress = false;
        host.getCallback().onSuccess();
    }

    @Override
    public void onError(Throwable e2) {
        SessionController controller = (SessionController) host.controller;
        controller.state.status = CompletionState.ERROR;
        controller.onSessionError(ErrorCodeMapper.mapError((Exception)e2), e2);
        SessionState state = ((SessionController) host.controller).state;
        state.completed = true;
        state.inProgress = false;
        host.getCallback().onError();
    }
}
