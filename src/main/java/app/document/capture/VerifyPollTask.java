package app.document.capture;

/**
 * One verification poll, built like DocumentCapturePresenter's: ServerCallback (the JPKI
 * verification) retried up to 60 times, one second apart. A result marks the input ready (phase
 * VERIFY_WAIT moves on), a failure is reported; either way the presenter is stepped through its
 * lifecycle role (inferred).
 */
public class VerifyPollTask implements ChipStep {
    public final VerifyPoller poller;

    public VerifyPollTask(VerifyPoller poller) {
        this.poller = poller;
    }

    @Override
    public void perform() {
        ServerCallback call = new ServerCallback(poller.client);
        ObservableSource<VerificationStatus> callTask = new ObservableAdapter<>(call);
        callTask.timeoutMillis = 1000L;
        callTask.retryCount = 60;
        ErrorHandler errorHandler = callTask.errorHandler = new NoOpErrorLogger(poller.client);
        ObservableSource<VerificationStatus> retryTask = new DelayedPublisher<>(callTask, poller.scheduler, 60, 1000L, errorHandler);
        retryTask.subscribe(new RetryingPublisher.Subscriber<>(retryTask, new Observer5<VerificationStatus>() {
            @Override
            public void onNext(VerificationStatus result) {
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
