/*
 * Empty interface with no methods, usable only as a type marker.
 */
package app.document.capture;

public interface ChipSignal {
}
