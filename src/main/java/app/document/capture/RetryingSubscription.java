/*
 * Resubscribes to a ResultCallback3 after errors, up to a set number of retries, before passing
 * the error on. handleResult wraps the caller's observer in a RetryObserver and hands that wrapper
 * to the dispatcher. The wrapper posts completion and errors through the ConfigEntry, and on an
 * error it either resubscribes itself or forwards the final error.
 */
package app.document.capture;

public class RetryingSubscription extends AbstractResultHandler {
    public ResultCallback3 dispatcher;
    public ConfigEntry executor;

    public RetryingSubscription(
            ResultCallback3 dispatcher,
            ConfigEntry executor,
            int retryCount,
            long timeoutMillis,
            ErrorHandler errorHandler
    ) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.errorHandler = errorHandler;
    }

    @Override
    public void handleResult(Observer3 observer) {
        // Each handleResult call makes a new RetryObserver, so the attempt count starts at zero
        // for every subscription.
        this.dispatcher.onResult(
                new RetryingSubscription.RetryObserver(
                        this.dispatcher,
                        observer,
                        this.executor,
                        this.retryCount,
                        this.errorHandler
                )
        );
    }

    public static class RetryObserver implements Observer3 {
        public final ResultCallback3 dispatcher;
        public final Observer3 observer;
        public final ConfigEntry executor;
        public int maxAttempts;
        /**
         * Counts the retries already made, and is read and changed only inside steps posted to
         * executor.
         */
        public int attempts = 0;
        public ErrorHandler retryListener;

        public RetryObserver(
                ResultCallback3 dispatcher,
                Observer3 observer,
                ConfigEntry executor,
                int maxAttempts,
                ErrorHandler retryListener
        ) {
            this.dispatcher = dispatcher;
            this.observer = observer;
            this.executor = executor;
            this.maxAttempts = maxAttempts;
            this.retryListener = retryListener;
        }

        @Override
        public void onComplete() {
            this.executor.post(new ChipStep() {
                @Override
                public void perform() {
                    RetryObserver.this.observer.onComplete();
                }
            });
        }

        @Override
        public void onError(Throwable throwable) {
            this.executor.post(new ChipStep() {
                @Override
                public void perform() {
                    // Example with maxAttempts 2: the first error sets attempts to 1 and
                    // resubscribes, the second sets it to 2 and resubscribes, and the third
                    // reaches the observer. With 0, the first error is forwarded at once.
                    if (RetryObserver.this.attempts < RetryObserver.this.maxAttempts) {
                        RetryObserver.this.attempts = RetryObserver.this.attempts + 1;
                        if (RetryObserver.this.retryListener != null) {
                            // The listener gets the 1-based attempt number before the retry
                            // starts.
                            RetryObserver.this.retryListener.handleError(throwable, RetryObserver.this.attempts);
                        }

                        // Resubscribing passes this same wrapper, so the count carries over.
                        RetryObserver.this.dispatcher.onResult(RetryObserver.this);
                    } else {
                        RetryObserver.this.observer.onError(throwable);
                    }

                }
            });
        }
    }
}
