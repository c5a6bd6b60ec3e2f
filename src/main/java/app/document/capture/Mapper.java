/*
 * Generic functional interface that converts one input of type T into an R.
 */
package app.document.capture;

@FunctionalInterface
public interface Mapper<T, R> {
    R apply(T in);
}
