/*
 * Six-step face verification flow in which each constant computes its own transition and flags.
 * nextStep leads from START to SHOW_TOAST to FACE_FRAME_OFF, which then repeats; OK leads to END,
 * which also repeats. showsGuide holds only for SHOW_TOAST, shouldUpload only for OK, isLastStep
 * only for END, and isAutoAdvance never holds.
 */
package app.document.capture;

/**
 * 機能：顔認証のフロー定義
 */
public enum VerifyFlow implements StepState {
  /**
   * nextStep() switches on ordinal(), so reordering or inserting constants changes every transition.
   */
  START, SHOW_TOAST, FACE_FRAME_OFF, FACE_FRAME_ON, OK, END;

  @Override
  public boolean isLastStep() {
    return ordinal() == END.ordinal();
  }

  @Override
  public StepState nextStep() {
    // FACE_FRAME_OFF and END return themselves. nextStep() never produces FACE_FRAME_ON; it only moves
    // from there to OK.
    switch (ordinal()) {
      case 0:
        return SHOW_TOAST;
      case 1:
        return FACE_FRAME_OFF;
      case 2:
        return this;
      case 3:
        return OK;
      case 4:
        return END;
      case 5:
        return this;
      default:
        // Six constants map to cases 0 to 5, so this branch cannot be reached.
        throw new IllegalArgumentException(String.format("Unknown flow = %s", this));
    }
  }

  public boolean isStart() {
    return this == START;
  }

  @Override
  public boolean isAutoAdvance() {
    return false;
  }

  public boolean isFaceFrameActive() {
    // True for both frame steps, whichever of the two is current.
    return ordinal() == FACE_FRAME_OFF.ordinal() || ordinal() == FACE_FRAME_ON.ordinal();
  }

  @Override
  public boolean showsGuide() {
    return this == SHOW_TOAST;
  }

  @Override
  public boolean shouldUpload() {
    return this == OK;
  }

  @Override
  public boolean canAdvance() {
    // True for SHOW_TOAST and both frame steps; START, OK and END return false.
    return ordinal() == SHOW_TOAST.ordinal()
        || ordinal() == FACE_FRAME_OFF.ordinal()
        || ordinal() == FACE_FRAME_ON.ordinal();
  }

  @Override
  public boolean isFrameOff() {
    return this == FACE_FRAME_OFF;
  }

  @Override
  public boolean isFrameOn() {
    return this == FACE_FRAME_ON;
  }
}
