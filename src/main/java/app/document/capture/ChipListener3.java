/*
 * Empty interface with no methods.
 */
package app.document.capture;

public interface ChipListener3 {
}
