/*
 * Memberless interface, so implementing it adds no methods to a class.
 */
package app.document.capture;

public interface FlowMarkerB {
}
