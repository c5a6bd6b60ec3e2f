/*
 * Declares an empty interface with no methods, so implementing it adds only a type.
 */
package app.document.capture;

public interface ActionHook {
}
