/*
 * Receives each value a Source pushes, or the one error it ends with.
 */
package app.document.capture;

public interface SourceObserver<T> {
    void onNext(T value);

    void onError(Throwable error);
}
