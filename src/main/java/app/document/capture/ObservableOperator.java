package app.document.capture;

/**
 * Maps each value of the source to a completable and subscribes the downstream to it. A source
 * error, or a mapper that throws, goes straight to the downstream.
 */
public class ObservableOperator<T> extends AbstractResultHandler {
    public final ChipObservable<T> source;
    public final Mapper<? super T, ? extends AbstractResultHandler> mapper;

    public ObservableOperator(ChipObservable<T> source, Mapper<? super T, ? extends AbstractResultHandler> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void handleResult(final Observer3 observer) {
        source.subscribe(new Observer5<T>() {
            @Override
            public void onNext(T value) {
                AbstractResultHandler next;
                try {
                    next = mapper.apply(value);
                } catch (RuntimeException e) {
                    observer.onError(e);
                    return;
                }
                next.onResult(observer);
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }
        });
    }
}
