/*
 * Bridges a Source to an ObservableSource. Each subscription wraps the downstream Observer5 in its
 * own ObserverAdapter and subscribes that to the source, so values and errors reach the downstream
 * unchanged.
 */
package app.document.capture;

public class ObservableAdapter<T> extends ObservableSource<T> {

    public final Source<T> source;

    public ObservableAdapter(Source<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer5<? super T> observer5) {
        ObserverAdapter observerAdapter = new ObserverAdapter<>(observer5);
        this.source.subscribe(observerAdapter);
    }

    /**
     * Passes each onNext and onError to the wrapped observer as is, with no buffering or
     * filtering.
     */
    public static final class ObserverAdapter<T> implements SourceObserver<T> {

        public Observer5<? super T> observer5;

        public ObserverAdapter(Observer5<? super T> observer5) {
            this.observer5 = observer5;
        }

        public void onNext(T value) {
            this.observer5.onNext(value);
        }

        public void onError(Throwable error) {
            this.observer5.onError(error);
        }
    }
}
