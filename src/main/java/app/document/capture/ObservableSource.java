package app.document.capture;

/**
 * Base of the observables; subscribe is final, so every subscriber goes through subscribeActual.
 */
public abstract class ObservableSource<T> implements ChipObservable<T> {

    public ErrorHandler errorHandler;
    public int retryCount = 0;
    public long timeoutMillis = 0;

    @Override
    public final void subscribe(Observer5<? super T> subscriber) {
        subscribeActual(subscriber);
    }

    public abstract void subscribeActual(Observer5<? super T> observer);
}
