/*
 * Subclasses supply handleResult, which the final onResult always calls; createWrapper passes this
 * handler with its current retryCount, timeoutMillis and errorHandler into a DelayedSubscription.
 */
package app.document.capture;

public abstract class AbstractResultHandler implements ResultCallback3 {

    public ErrorHandler errorHandler;
    public int retryCount = 0;
    public long timeoutMillis = 0;

    @Override
    public final void onResult(Observer3 observer) {
        handleResult(observer);
    }

    public AbstractResultHandler createWrapper(ConfigEntry tag) {
        return new DelayedSubscription(this, tag, retryCount, timeoutMillis, errorHandler);
    }

    public abstract void handleResult(Observer3 observer);
}
