package app.document.capture;

/**
 * Phases of one face session, in the order the session passes through them. Code elsewhere
 * switches on ordinal(), so the order must stay.
 */
public enum CapturePhase {
    INIT_START,
    INIT_END,
    FACE_FRONT,
    FACE_MUSCLE,
    FACE_FLASH,
    VERIFICATION_START,
    VERIFICATION_WAIT_COMPLETED,
    COMPLETE;

    public boolean isFaceFront() {
        return this == FACE_FRONT;
    }

    public boolean isFaceMuscle() {
        return this == FACE_MUSCLE;
    }

    public boolean isFaceFlash() {
        return this == FACE_FLASH;
    }

    /**
     * True in the three phases that take camera frames and have steps of their own.
     */
    public boolean isCapturing() {
        return isFaceFront() || isFaceMuscle() || isFaceFlash();
    }
}
