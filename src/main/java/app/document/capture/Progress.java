package app.document.capture;

/**
 * Status of one passport page in the capture flow (the passport twin of CaptureProgress).
 */
public class Progress {
    public CaptureFlowState side = CaptureFlowState.START;

    /** The picture was taken and is being processed. */
    public boolean isCompleted() {
        return side == CaptureFlowState.WAIT_CAPTURE_PROCESS;
    }

    public boolean isDone() {
        return side == CaptureFlowState.END;
    }

    /** Waiting for the picture to be taken. */
    public boolean isStarted() {
        return side == CaptureFlowState.WAIT_TAKE_PICTURE;
    }

    /** The page's toast is up and waits to be dismissed. */
    public boolean isStopped() {
        return side == CaptureFlowState.WAIT_DISMISS_TOAST;
    }

    @Override
    public String toString() {
        return String.valueOf(side);
    }
}
