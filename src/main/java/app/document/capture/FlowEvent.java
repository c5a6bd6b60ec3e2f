/*
 * Empty marker interface that declares no methods, so implementing it adds no obligations.
 */
package app.document.capture;

public interface FlowEvent {
}
