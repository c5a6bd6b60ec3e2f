package app.document.capture;

/**
 * Face step sequence with predicates for the screen state.
 */
public enum FaceFlowStep implements StepState
{
    START, 
    SHOW_TOAST, 
    FACE_FRAME_OFF, 
    FACE_FRAME_ON, 
    OK, 
    WAITING, 
    END;

    @Override
    public boolean canAdvance() {
        // Active covers every step before OK.
        switch (this) {
            default: {
                return false;
            }
            case START:
            case SHOW_TOAST:
            case FACE_FRAME_OFF:
            case FACE_FRAME_ON:{
            return true;
            }
        }
    }

    @Override
    public boolean isLastStep() {
        return this == END;
    }

    @Override
    public boolean isFrameOff() {
        return this == FaceFlowStep.FACE_FRAME_OFF;
    }

    @Override
    public boolean isFrameOn() {
        return this == FaceFlowStep.FACE_FRAME_ON;
    }

    public boolean isFrameShown() {
        // The frame shows on every step except START, OK and END.
        switch (this) {
            default: {
                return false;
            }
            case SHOW_TOAST:
            case FACE_FRAME_OFF:
            case FACE_FRAME_ON:
            case WAITING:{
                return true;
            }
        }
    }

    @Override
    public boolean shouldUpload() {
        return this == FaceFlowStep.OK;
    }

    public boolean isStart() {
        return this == FaceFlowStep.START;
    }

    @Override
    public boolean showsGuide() {
        return this == FaceFlowStep.SHOW_TOAST;
    }

    /**
     * The step timer moves START on after a second; WAITING needs no timer, as a step that can't
     * advance (canAdvance false) moves on with the next frame.
     */
    @Override
    public boolean isAutoAdvance() {
        return this == FaceFlowStep.START;
    }

    @Override
    public StepState nextStep() {
        // START goes to SHOW_TOAST and then FACE_FRAME_OFF, which returns itself, so nextStep() never
        // reaches FACE_FRAME_ON. From FACE_FRAME_ON the chain runs OK, WAITING, END, and END
        // stays.
        switch (this) {
            default: {
                throw new IllegalArgumentException("Unknown flow = " + this);
            }
            case END:
            case FACE_FRAME_OFF:{
                return this;
            }
            case WAITING: {
                return FaceFlowStep.END;
            }
            case FACE_FRAME_ON: {
                return FaceFlowStep.OK;
            }
            case OK: {
                return FaceFlowStep.WAITING;
            }
            case SHOW_TOAST: {
                return FaceFlowStep.FACE_FRAME_OFF;
            }
            case START:
            return SHOW_TOAST;
        }
    }
}
