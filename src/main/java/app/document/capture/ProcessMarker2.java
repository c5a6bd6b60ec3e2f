/*
 * Has no methods and serves only as a type.
 */
package app.document.capture;

public interface ProcessMarker2 {
}
