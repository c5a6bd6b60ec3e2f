/*
 * Task callback that records the outcome in the status listener's state, setting SUCCESS on
 * success and ERROR on any error; the throwable itself is not kept. holder.listener must be a
 * StatusListener, or the cast fails.
 */
package app.document.capture;

public class CompletionCallback implements TaskCallback {
    public final TaskHolder holder;

    public CompletionCallback(TaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        ((StatusListener) holder.listener).state.requestStatus = RequestStatus.SUCCESS;
    }

    @Override
    public void onError(Throwable e) {
        ((StatusListener) holder.listener).state.requestStatus = RequestStatus.ERROR;
    }
}
