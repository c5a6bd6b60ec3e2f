/*
 * Empty interface that declares no methods.
 */
package app.document.capture;

public interface CaptureListener {
}
