/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package app.document.capture;

public interface ChipServiceMarker {
}
