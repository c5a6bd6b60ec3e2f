/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package app.document.capture;

public interface InputListener {
}
