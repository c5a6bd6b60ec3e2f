/*
 * Receives an asynchronous outcome: a T value on success or a ChipEvent3 error on failure.
 */
package app.document.capture;

public interface ResultCallback4<T> {

    void onSuccess(T result);

    void onError(ChipEvent3 error);
}
