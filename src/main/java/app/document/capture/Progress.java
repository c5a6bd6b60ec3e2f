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

    /** A picture of this page is being taken or processed. */
    public boolean isBusy() {
        return side == CaptureFlowState.WAIT_TAKE_PICTURE || side == CaptureFlowState.WAIT_CAPTURE_PROCESS;
    }

    /** The shutter may be pressed. */
    public boolean isEnabled() {
        return side == CaptureFlowState.WAIT_TAKE_PICTURE;
    }

    /** The page was captured; the header marks it. */
    public boolean isCaptured() {
        return side == CaptureFlowState.SUCCESS;
    }

    /** The page's guide toast is due. */
    public boolean needsToast() {
        return side == CaptureFlowState.SHOW_TOAST;
    }

    /** Waiting for the laid-out frame height before the page's capture starts. */
    public boolean acceptsFrameHeightChange() {
        return side == CaptureFlowState.WAIT_CARD_FRAME_HEIGHT_CHANGED;
    }

    /** The taken picture is being processed and may be marked a success. */
    public boolean acceptsSuccess() {
        return side == CaptureFlowState.WAIT_CAPTURE_PROCESS;
    }
}
