/*
 * Mirrors DelayedPublisher for the Observer3 completion stream. handleResult schedules a
 * CancelCallback for the shared DelayedObserver: at once on the first call and after delayInMs on
 * later calls. The observer re-posts onComplete and onError to the executor.
 */
package app.document.capture;

public class DelayedSubscription extends AbstractResultHandler {
    public ResultCallback3 scheduler;
    public ConfigEntry workExecutor;
    public DelayedObserver pending;


    public DelayedSubscription(ResultCallback3 scheduler, ConfigEntry executor, int count, long delayInMs, ErrorHandler errorHandler) {
        this.scheduler = scheduler;
        this.workExecutor = executor;
        this.retryCount = count;
        this.timeoutMillis = delayInMs;
        this.errorHandler = errorHandler;
    }

    /**
     * Built once per DelayedSubscription and reused, so the scheduler and downstream given first
     * stay in effect for later handleResult calls.
     */
    public static class DelayedObserver implements Observer3 {
        public final ResultCallback3 scheduler;
        public final Observer3 downstream;
        public final ConfigEntry executor;
        public final long delayInMs;
        public boolean started = true;

        public DelayedObserver(ResultCallback3 scheduler, Observer3 downstream, ConfigEntry executor, long delayInMs) {
            this.scheduler = scheduler;
            this.downstream = downstream;
            this.executor = executor;
            this.delayInMs = delayInMs;
        }

        @Override
        public void onComplete() {
            // A null downstream is skipped on completion.
            executor.post(new ChipStep() {
                @Override
                public void perform() {
                    Observer3 onComplete = downstream;
                    if (onComplete != null) {
                        onComplete.onComplete();
                    }
                }
            });
        }

        @Override
        public void onError(final Throwable error) {
            executor.post(new ChipStep() {
                @Override
                public void perform() {
                    downstream.onError(error);
                }
            });
        }
    }

    // The first run starts at once, later runs after the delay
    @Override
    public void handleResult(Observer3 downstream) {
        if (pending == null) {
            pending = new DelayedObserver(scheduler, downstream, workExecutor, this.timeoutMillis);
        }
        // With delayInMs of 2000, the first call posts with 0 ms and sets started to false; later
        // calls wait 2000 ms before running CancelCallback.
        if (pending.started) {
            pending.executor.postDelayed(new CancelCallback(pending), 0L);
            this.pending.started = false;
        } else
            pending.executor.postDelayed(new CancelCallback(pending), pending.delayInMs);
    }


}
