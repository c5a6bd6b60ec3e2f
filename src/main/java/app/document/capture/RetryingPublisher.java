/*
 * Wraps a ChipObservable with retry on error: each subscription gets a Subscriber that forwards
 * values through the executor and, on error, subscribes itself to the same source again until its
 * attempt budget runs out.
 */
package app.document.capture;

/**
 * Wraps the source so that an error is retried up to retryCount times before the downstream sees
 * it. Values and errors reach the downstream on the executor.
 */
public class RetryingPublisher<T> extends ObservableSource<T> {
    public final ChipObservable<T> source;
    public final ConfigEntry executor;

    public RetryingPublisher(ChipObservable<T> source, ConfigEntry executor, int retryCount,
                             long timeoutMillis, ErrorHandler errorHandler) {
        this.source = source;
        this.executor = executor;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.errorHandler = errorHandler;
    }

    @Override
    public void subscribeActual(Observer5<? super T> observer) {
        // A new Subscriber is created per downstream subscription, so each one starts with its own
        // attempt count of zero.
        source.subscribe(new Subscriber<T>(source, observer, executor, retryCount, errorHandler));
    }

    public static class Subscriber<T> implements Observer5<T> {
        public final ChipObservable<T> source;
        public final Observer5<? super T> downstream;
        public final ConfigEntry executor;
        public final int maxAttempts;
        /**
         * Counts retries across the whole subscription and is never reset, so values that arrive
         * between errors do not restore the budget.
         */
        public int attempts = 0;
        public final ErrorHandler retryListener;

        public Subscriber(ChipObservable<T> source, Observer5<? super T> downstream,
                          ConfigEntry executor, int maxAttempts, ErrorHandler retryListener) {
            this.source = source;
            this.downstream = downstream;
            this.executor = executor;
            this.maxAttempts = maxAttempts;
            this.retryListener = retryListener;
        }

        @Override
        public void onNext(final T value) {
            // Values are posted instead of delivered inline, so the downstream sees them on the
            // executor in posting order.
            executor.post(new ChipStep() {
                @Override
                public void perform() {
                    downstream.onNext(value);
                }
            });
        }

        @Override
        public void onError(final Throwable error) {
            executor.post(new ChipStep() {
                @Override
                public void perform() {
                    // With maxAttempts 2, the first error sets attempts to 1 and resubscribes, the
                    // second sets it to 2 and resubscribes, and the third goes to the downstream;
                    // the source is subscribed three times in all.
                    if (attempts < maxAttempts) {
                        attempts++;
                        if (retryListener != null) {
                            retryListener.handleError(error, attempts);
                        }
                        // The same Subscriber is resubscribed, so the attempt count carries over
                        // and values delivered before the error are not taken back.
                        source.subscribe(Subscriber.this);
                    } else {
                        downstream.onError(error);
                    }
                }
            });
        }
    }
}
