/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package app.document.capture;

public interface DocumentFlowMarker {
}
