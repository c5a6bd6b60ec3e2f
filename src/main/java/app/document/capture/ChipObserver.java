/*
 * Declares an empty interface that carries no methods at all.
 */
package app.document.capture;

public interface ChipObserver {
}
