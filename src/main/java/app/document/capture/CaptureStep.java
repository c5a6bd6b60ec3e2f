/*
 * Twelve capture steps, each answering the StepState queries for itself by comparing against its
 * own constant. nextStep walks START to FACE_FRAME_OFF and, once FACE_FRAME_ON has been set, goes
 * on through the flash and colour frames to SEND and END. isAutoAdvance returns false for every
 * step.
 */
package app.document.capture;

public enum CaptureStep implements StepState {
    START,
    ANIMATION,
    SHOW_TOAST,
    FACE_FRAME_OFF,
    FACE_FRAME_ON,
    FLASH_START,
    FRAME_CYAN,
    FRAME_BLACK,
    FRAME_RANDOM,
    FLASH_END,
    SEND,
    END;

    @Override
    public StepState nextStep() {
        // nextStep() never leaves FACE_FRAME_OFF and never returns FACE_FRAME_ON, so that step is
        // entered only by setting it directly. END maps to itself.
        switch (this) {
            case START:
                return ANIMATION;
            case ANIMATION:
                return SHOW_TOAST;
            case SHOW_TOAST:
                return FACE_FRAME_OFF;
            case FACE_FRAME_OFF:
            case END:
                return this;
            case FACE_FRAME_ON:
                return FLASH_START;
            case FLASH_START:
                return FRAME_CYAN;
            case FRAME_CYAN:
                return FRAME_BLACK;
            case FRAME_BLACK:
                return FRAME_RANDOM;
            case FRAME_RANDOM:
                return FLASH_END;
            case FLASH_END:
                return SEND;
            case SEND:
                return END;
            default:
                // A constant added to the enum without a case here reaches this throw at runtime.
                throw new IllegalArgumentException("Unknown flow = " + this);
        }
    }

    @Override
    public boolean isLastStep() {
        return this == END;
    }

    @Override
    public boolean isAutoAdvance() {
        return false;
    }

    public boolean isAnimation() {
        return this == ANIMATION;
    }

    @Override
    public boolean showsGuide() {
        return this == SHOW_TOAST;
    }

    @Override
    public boolean shouldUpload() {
        return this == SEND;
    }

    public boolean isFrameStep() {
        // Includes FLASH_END but not FLASH_START. canAdvance is the reverse.
        switch (this) {
            default:
                return false;
            case FACE_FRAME_OFF:
            case FACE_FRAME_ON:
            case FRAME_CYAN:
            case FRAME_BLACK:
            case FRAME_RANDOM:
            case FLASH_END:
                return true;
        }
    }

    @Override
    public boolean canAdvance() {
        // True for SHOW_TOAST through FRAME_RANDOM in declaration order. START, ANIMATION, SEND
        // and END return false.
        switch (this) {
            default:
                return false;
            case SHOW_TOAST:
            case FACE_FRAME_OFF:
            case FACE_FRAME_ON:
            case FLASH_START:
            case FRAME_CYAN:
            case FRAME_BLACK:
            case FRAME_RANDOM:
                return true;
        }
    }

    @Override
    public boolean isFrameOff() {
        // Only FACE_FRAME_OFF and FACE_FRAME_ON report frame off or on. isFrameStep also counts
        // the colour frames and FLASH_END.
        return this == FACE_FRAME_OFF;
    }

    @Override
    public boolean isFrameOn() {
        return this == FACE_FRAME_ON;
    }
}
