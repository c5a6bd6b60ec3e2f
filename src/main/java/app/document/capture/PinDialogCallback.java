package app.document.capture;

/**
 * Marker kept on PinDialogData for the dialog's owner.
 */
public class PinDialogCallback {
}
