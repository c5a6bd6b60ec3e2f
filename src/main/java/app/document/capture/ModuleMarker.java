/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package app.document.capture;

public interface ModuleMarker {
}
