/*
 * Declares the capture steps in sequence: start, then toast, off, on and success for the front,
 * back and diagonal sides, then the completion dialog.
 */
package app.document.capture;

public enum CaptureStep2 {
        START,
        CAPTURE_FRONT_SHOW_TOAST,
        CAPTURE_FRONT_OFF,
        CAPTURE_FRONT_ON,
        CAPTURE_FRONT_SUCCESS,
        CAPTURE_BACK_SHOW_TOAST,
        CAPTURE_BACK_OFF,
        CAPTURE_BACK_ON,
        CAPTURE_BACK_SUCCESS,
        CAPTURE_DIAGONAL_SHOW_TOAST,
        CAPTURE_DIAGONAL_OFF,
        CAPTURE_DIAGONAL_ON,
        CAPTURE_DIAGONAL_SUCCESS,
        SHOW_COMPLETE_DIALOG
}
