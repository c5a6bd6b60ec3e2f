package app.document.capture;

public class CaptureStateMachine {

    public CapturePhase phase = CapturePhase.INIT_START;

    public DisplayMode sessionLayer;
    public FaceCheckResult frameProcessor;
    public ResultHolder2 sessionHandle;

    public FlowStep verifyStep = VerifyFlow.START;
    public FlowStep faceStep = FaceFlowStep.START;
    public FlowStep documentStep = CaptureStep.START;

    public boolean flowStarted = false;
    public boolean finished = false;
    public boolean viewReady = false;
    public boolean cancelled = false;
    public boolean needsReview = false;
    public boolean frameAllowed = true;
    public boolean captureAllowed = true;
    public boolean sendAllowed = true;

    /**
     * Returns the step of whichever phase is in progress, and null for every other phase.
     */
    public FlowStep activeStep() {
        switch (phase) {
            case VERIFY_PROGRESS: return verifyStep;
            case FACE_PROGRESS: return faceStep;
            case CARD_PROGRESS: return documentStep;
            default: return null;
        }
    }

    public boolean hasSession() { return sessionHandle != null; }
    /**
     * Not ready while a session handle is held or before the phase has started; otherwise the
     * active step decides.
     */
    public boolean isReady() {
        if (hasSession()) return false;
        if (!phase.isStarted()) return false;
        FlowStep step = activeStep();
        return step.isActive();
    }
}
