/*
 * Push source: subscribe registers an Observer5 that accepts T or any supertype of T.
 */
package app.document.capture;

public interface ChipObservable<T> {
    void subscribe(Observer5<? super T> subscriber);
}
