/*
 * Re-emits a source's events on a ConfigEntry executor and schedules each subscription's start
 * through DelayedStart. The first start runs immediately and later ones run after delayInMs. One
 * DelayedSubscriber is built on the first subscription and reused afterwards, so its started flag
 * and its downstream carry across calls.
 */
package app.document.capture;

public final class DelayedPublisher<T> extends ObservableSource<T> {
    public DelayedSubscriber<T> subscriber;
    public final ChipObservable<? extends T> source;
    public final ConfigEntry executor;

    public DelayedPublisher(ChipObservable<? extends T> source, ConfigEntry executor, int count, long delay, ErrorHandler errorHandler) {
        this.source = source;
        this.executor = executor;
        this.retryCount = count;
        this.timeoutMillis = delay;
        this.errorHandler = errorHandler;
    }

    /**
     * Forwards onNext and onError by posting each as a ChipStep on the executor, so the downstream
     * receives them there rather than on the emitting thread.
     */
    public static final class DelayedSubscriber<T> implements Observer5<T> {
        public boolean started = true;
        public final Observer5<? super T> downstream;
        public final ChipObservable<? extends T> source;
        public final ConfigEntry executor;
        public final long delayInMs;

        public DelayedSubscriber(Observer5<? super T> downstream, ChipObservable<? extends T> source, ConfigEntry executor, long delayInMs) {
            this.downstream = downstream;
            this.source = source;
            this.executor = executor;
            this.delayInMs = delayInMs;
        }


        @Override
        public void onNext(final T value) {
            executor.post(new ChipStep() {
                @Override
                public void perform() {
                    DelayedSubscriber.this.downstream.onNext(value);
                }
            });
        }

        @Override
        public void onError(final Throwable t) {
            executor.post(new ChipStep() {
                @Override
                public void perform() {
                    DelayedSubscriber.this.downstream.onError(t);
                }
            });
        }
    }


    // The first run starts at once, later runs after the delay
    @Override
    public void subscribeActual(Observer5<? super T> downstream) {
        if (subscriber == null) {
            subscriber = new DelayedSubscriber<>(downstream, source, executor, this.timeoutMillis);
        }
        // With a delay of 500, the first subscribe posts with 0 ms and clears started; later
        // subscribes post with 500 ms. The cached subscriber keeps the first downstream even when
        // a different one is passed.
        if (subscriber.started) {
            subscriber.executor.postDelayed(new DelayedStart(subscriber), 0L);
            this.subscriber.started = false;
        } else
            subscriber.executor.postDelayed(new DelayedStart(subscriber), subscriber.delayInMs);
    }

}
