package app.document.capture;

/**
 * Class that holds the current state of the document verification flow
 */
public class VerificationFlowState {
    public VerificationPhase phase;
    public boolean viewReady;
    public boolean captureStarted;
    public boolean finished;
    public boolean failed;
    /** Set by CaptureRestartTask before the document is registered again; nothing reads it yet. */
    public boolean restarted;
    public Progress firstProgress;
    public Progress secondProgress;
    public Progress thirdProgress;
    public DocumentType2 documentType;
    public ScanTask2 scanTask;
    public FlowSignal flowSignal;

    /**
     * Starts in INIT_START with every flag false and three fresh progress objects. documentType
     * and scanTask start as null.
     */
    public VerificationFlowState() {
        phase = VerificationPhase.INIT_START;
        viewReady = false;
        captureStarted = false;
        finished = false;
        failed = false;
        firstProgress = new Progress();
        secondProgress = new Progress();
        thirdProgress = new Progress();
        flowSignal = Loggers.flowSignal();
    }

    /**
     * Checks if the current capture state has a scan task
     *
     * @return true if a scan task is set
     */
    public boolean hasScanTask() {
        return scanTask != null;
    }

    /**
     * Checks if the provided DocumentSide is a valid side.
     * The side with ordinal 9 is not valid.
     *
     * @param side side to check
     * @return isValid
     */
    public final boolean isValidSide(CaptureFlowState side) {
        // Validity is by ordinal, so reordering CaptureFlowState changes the result. A null side
        // throws.
        return side.ordinal() != 9;
    }

    /**
     * Checks if the current phase has ordinal 2 or 4.
     *
     * @return true for those phases
     */
    public boolean isWaitingPhase() {
        // Ordinals 2 and 4 are the phases that the switches below map to firstProgress and
        // thirdProgress.
        int ordinal = phase.ordinal();
        return ordinal == 2 || ordinal == 4;
    }

    /**
     * Checks if any of the three capture steps is active with a valid side.
     *
     * @return exist
     */
    public boolean isAnyCardCapture() {
        return isFirstCardCapture() || isSecondCardCapture()
                || isThirdCardCapture();
    }

    /**
     * Checks if the first capture step is active with a valid side.
     *
     * @return exist
     */
    public boolean isFirstCardCapture() {

        // Each capture check needs both the matching phase and a valid side.
        if (phase == VerificationPhase.CARD_CAPTURE_FIRST) {

            CaptureFlowState step = firstProgress.side;
            return isValidSide(step);
        }

        return false;
    }

    /**
     * Checks if the second capture step is active with a valid side.
     *
     * @return exist
     */
    public boolean isSecondCardCapture() {

        if (phase == VerificationPhase.CARD_CAPTURE_SECOND) {

            CaptureFlowState step = secondProgress.side;
            return isValidSide(step);
        }

        return false;
    }

    /**
     * Checks if the third capture step is active with a valid side.
     *
     * @return exist
     */
    public boolean isThirdCardCapture() {

        if (phase == VerificationPhase.CARD_CAPTURE_THIRD) {

            CaptureFlowState step = thirdProgress.side;
            return isValidSide(step);
        }

        return false;
    }

    /**
     * Checks if the active capture step is completed.
     *
     * @return exist
     */
    public boolean hasCompletedCapture() {
        // && binds tighter than ||. Only one of the three capture checks can be true, since phase
        // holds a single value.
        return isFirstCardCapture() && firstProgress.isCompleted() ||
                isSecondCardCapture() && secondProgress.isCompleted() ||
                isThirdCardCapture() && thirdProgress.isCompleted();
    }

    /**
     * Is current step done.
     *
     * @return isDone
     */
    public boolean isCurrentStepDone() {

        // Ordinals 2, 3 and 4 map to the first, second and third progress; any other phase gives
        // false.
        switch (phase.ordinal()) {
            case 2:
                return firstProgress.isDone();
            case 3:
                return secondProgress.isDone();
            case 4:
                return thirdProgress.isDone();
        }

        return false;
    }

    public boolean isSecondPhaseStarted() {
        // Covers the second step, which isCurrentStepStarted leaves out.
        return phase.ordinal() == 3 && secondProgress.isStarted();
    }

    /**
     * Is current step started; only the first and third steps are checked.
     *
     * @return isStarted
     */
    public boolean isCurrentStepStarted() {

        switch (phase.ordinal()) {
            case 2:

                return firstProgress.isStarted();
            case 4:

                return thirdProgress.isStarted();
        }

        return false;
    }

    /**
     * Is current step stopped.
     *
     * @return isStopped
     */
    public boolean isCurrentStepStopped() {

        switch (phase.ordinal()) {
            case 2:

                return firstProgress.isStopped();
            case 3:

                return secondProgress.isStopped();
            case 4:

                return thirdProgress.isStopped();
        }

        return false;
    }

    /**
     * Method that creates a human-readable version of the current state
     *
     * @return toString
     */
    @Override
    public String toString() {

        // captureStarted, finished, failed, documentType and scanTask are left out of the text.
        return "\n verificationFlow: " + phase +
                "\n isViewReady: " + viewReady +
                "\n firstProgress: " + firstProgress +
                "\n secondProgress: " + secondProgress +
                "\n thirdProgress: " + thirdProgress;
    }

    /** The passport page images were sent (CHECK_SEND_IMAGE may end). */
    public boolean sent;
    /** The server's verification result is in (VERIFY_WAIT may end). */
    public boolean ready;
    /** The screen was given its document type. */
    public boolean typeSelected;
    /** Whether the last preview frame showed the page inside the frame, and whether it moved. */
    public boolean cardInFrame;
    public boolean cardMoving;
    /** Pictures are taken without the shutter once the page holds still. */
    public boolean autoCapture;

    /** A page is being captured, so each preview frame is cropped and kept. */
    public boolean shouldProcess() {
        return isAnyCardCapture();
    }

    /** Passport pages are shot in landscape over a portrait preview. */
    public boolean needsRotation() {
        return documentType != null && documentType.ordinal() == 4;
    }

    public boolean isFrameLocked() {
        return cardInFrame && !cardMoving;
    }

    public boolean isFrameMoving() {
        return cardInFrame && cardMoving;
    }

    public boolean isFrameLost() {
        return !cardInFrame;
    }

    public boolean isAutoMode() {
        return autoCapture;
    }

    /** The taken picture is shown over the preview while it is processed. */
    public boolean shouldShowPreview() {
        return hasCompletedCapture();
    }

    /** The flow has ended (its result is handed back). */
    public boolean isFinished() {
        return phase == VerificationPhase.END || phase == VerificationPhase.NOP;
    }

    /** The shutter took a picture of the current page, which is being kept and sent. */
    public boolean isStarted() {
        return hasCompletedCapture();
    }

    public boolean isFrontStep() {
        return phase == VerificationPhase.CARD_CAPTURE_FIRST;
    }

    public boolean isDiagonalStep() {
        return phase == VerificationPhase.CARD_CAPTURE_SECOND;
    }

    public boolean isBackStep() {
        return phase == VerificationPhase.CARD_CAPTURE_THIRD;
    }
}
