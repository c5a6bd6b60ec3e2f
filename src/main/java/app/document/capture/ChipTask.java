/*
 * Declares an empty interface with no methods to implement.
 */
package app.document.capture;

public interface ChipTask {
}
