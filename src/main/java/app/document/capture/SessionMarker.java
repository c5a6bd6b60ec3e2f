/*
 * Empty marker interface that declares no methods for implementors.
 */
package app.document.capture;

public interface SessionMarker {}
