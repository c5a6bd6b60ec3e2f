package app.document.capture;

/**
 * Marker for the owner of a PIN dialog; PinDismissListener reaches the presenter through it.
 */
public interface PinResultCallback {
}
