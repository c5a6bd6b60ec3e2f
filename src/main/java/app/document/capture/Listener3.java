/*
 * Interface with no members; implementing it adds no methods or behavior.
 */
package app.document.capture;

public interface Listener3 {
}
