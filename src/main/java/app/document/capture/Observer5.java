/*
 * Callback for values and errors; ObserverAdapter forwards both here.
 */
package app.document.capture;

public interface Observer5<T> {
    void onNext(T value);

    void onError(Throwable error);
}
