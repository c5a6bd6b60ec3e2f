/*
 * Declares no methods, so implementing it adds no obligations to a type.
 */
package app.document.capture;

public interface Marker {
}
