package app.document.capture;

/**
 * 機能：顔認証のフロー定義
 */
public enum VerifyFlow implements FlowStep {
  /**
   * next() switches on ordinal(), so reordering or inserting constants changes every transition.
   */
  START, SHOW_TOAST, FACE_FRAME_OFF, FACE_FRAME_ON, OK, END;

  @Override
  public boolean isEnd() {
    return ordinal() == END.ordinal();
  }

  @Override
  public FlowStep next() {
    // FACE_FRAME_OFF and END return themselves. next() never produces FACE_FRAME_ON; it only moves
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
        throw new IllegalArgumentException(String.format("Unknown flow = %s", this));
    }
  }

  @Override
  public boolean isStart() {
    return this == START;
  }

  @Override
  public boolean isCancelled() {
    // This flow has no cancelled state.
    return false;
  }

  @Override
  public boolean isFaceFrameActive() {
    return ordinal() == FACE_FRAME_OFF.ordinal() || ordinal() == FACE_FRAME_ON.ordinal();
  }

  @Override
  public boolean isShowToast() {
    return this == SHOW_TOAST;
  }

  @Override
  public boolean isOk() {
    return this == OK;
  }

  @Override
  public boolean isInProgress() {
    // START, OK and END are not counted as in progress.
    return ordinal() == SHOW_TOAST.ordinal()
        || ordinal() == FACE_FRAME_OFF.ordinal()
        || ordinal() == FACE_FRAME_ON.ordinal();
  }

  @Override
  public boolean isFaceFrameOff() {
    return this == FACE_FRAME_OFF;
  }

  @Override
  public boolean isFaceFrameOn() {
    return this == FACE_FRAME_ON;
  }
}
