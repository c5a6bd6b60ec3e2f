/*
 * Tracks a face capture run: the current phase, one step state per face phase, a failure record
 * and request flags. Failure is signalled only by a non-null errorInfo.
 */
package app.document.capture;

public class CaptureStateMachine {

    public CapturePhase phase = CapturePhase.INIT_START;

    public DisplayMode displayMode;
    public FaceCheckResult checkResult;
    public ResultHolder2 errorInfo;

    /**
     * Each face phase starts at the START value of its own step type.
     */
    public StepState frontStep = VerifyFlow.START;
    public StepState muscleStep = FaceFlowStep.START;
    public StepState flashStep = CaptureStep.START;

    public boolean nextRequested = false;
    public boolean frameOnRequested = false;
    public boolean frameOffRequested = false;
    public boolean updated = false;
    public boolean completionHandled = false;
    /**
     * The three first-detection flags begin true, one per face phase.
     */
    public boolean frontFirstDetectionPending = true;
    public boolean muscleFirstDetectionPending = true;
    public boolean flashFirstDetectionPending = true;

    public StepState currentStep() {
        // Returns null for any phase other than the three face phases.
        switch (phase) {
            case FACE_FRONT: return frontStep;
            case FACE_MUSCLE: return muscleStep;
            case FACE_FLASH: return flashStep;
            default: return null;
        }
    }

    public boolean isFailed() { return errorInfo != null; }
    /**
     * Not active once failed or outside a capturing phase; otherwise the current step decides.
     */
    public boolean isActive() {
        if (isFailed()) return false;
        if (!phase.isCapturing()) return false;
        StepState step = currentStep();
        return step.canAdvance();
    }
}
