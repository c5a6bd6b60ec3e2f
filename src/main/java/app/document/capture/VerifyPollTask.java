package app.document.capture;

/**
 * One verification poll, built like DocumentCapturePresenter's: VerifyCall retried up to 60
 * times, one second apart. A result marks the input ready (phase VERIFY_WAIT moves on), a failure
 * is reported; either way the presenter is stepped through its lifecycle role (inferred).
 */
public class VerifyPollTask implements ChipStep {
    public final VerifyPoller poller;

    public VerifyPollTask(VerifyPoller poller) {
        this.poller = poller;
    }

    @Override
    public void perform() {
        VerifyCall call = new VerifyCall((ChipRequester) poller.client);
        ObservableSource<ChipResult> callTask = new ObservableAdapter<>(call);
        callTask.timeoutMillis = 1000L;
        callTask.retryCount = 60;
        ErrorHandler errorHandler = callTask.errorHandler = call;
        ObservableSource<ChipResult> retryTask = new DelayedPublisher<>(callTask, poller.scheduler, 60, 1000L, errorHandler);
        retryTask.subscribe(new RetryingPublisher.Subscriber<>(retryTask, new Observer5<ChipResult>() {
            @Override
            public void onNext(ChipResult result) {
                poller.stateHolder.state.inputReady = true;
                poller.roles.captureResult.stop();
            }

            @Override
            public void onError(Throwable e) {
                poller.stateHolder.reportFailure(ExceptionMapper2.mapError((Exception) e), e);
                poller.roles.captureResult.stop();
            }
        }, poller.observeOn, retryTask.retryCount, retryTask.errorHandler));
    }
}
