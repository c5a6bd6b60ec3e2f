/*
 * Declares an empty interface; it has no methods.
 */
package app.document.capture;

public interface ChipSession {
}
