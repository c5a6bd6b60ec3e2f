/*
 * Interface with no members; implementing types only gain the type.
 */
package app.document.capture;

public interface DisposableMarker {
}
