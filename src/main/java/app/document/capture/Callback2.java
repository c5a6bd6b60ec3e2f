/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package app.document.capture;

public interface Callback2 {
}
