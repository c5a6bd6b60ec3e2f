package app.document.capture;

/**
 * Pushes its values, or one error, to the observer it is subscribed with.
 */
public interface Source<T> {
    void subscribe(SourceObserver<T> observer);
}
