/*
 * Per-screen state for the document capture flow: the current step, document type, scan session
 * and flags, plus one capture progress each for front, diagonal and back. isReady checks whether
 * the current side's frames are captured, and isCaptureDone checks whether its events are. Both
 * methods depend on the flow step.
 */
package app.document.capture;

/**
 * 画面毎に状態変数を保持する
 */
public class VerificationFlowState2 {

    public DocumentType2 documentType;
    public ScanTask2 session;
    public FlowStep flowState = FlowStep.INIT_START;
    public boolean viewReady = false;
    public boolean finished = false;
    public boolean paused;
    public boolean verified;

    public CaptureProgress frontProgress = new CaptureProgress();
    public CaptureProgress backProgress = new CaptureProgress();
    public CaptureProgress diagonalProgress = new CaptureProgress();

    public FlowSignal clock;

    /**
     * Starts unpaused, with its own logging signal.
     */
    public VerificationFlowState2() {
        this.paused = false;
        this.clock = Loggers.flowSignal();
    }

    public boolean hasSession() {
        return session != null;
    }

    public boolean isDiagonal() {
        return flowState == FlowStep.CARD_CAPTURE_DIAGONAL;
    }

    public boolean isFront() {
        return flowState == FlowStep.CARD_CAPTURE_FRONT;
    }

    /**
     * True at step ordinals 2 and 4, the steps isCaptureDone maps to front and back.
     */
    public boolean needsReview() {
        int ordinal = flowState.ordinal();
        return ordinal == 2 || ordinal == 4;
    }

    /**
     * フレーム取込完了
     */
    public boolean isReady() {
        // A side counts only while it is the current step. For example, with the step at front and
        // only back frames captured, this returns false.
        return (isFront() && frontProgress.isFramesCaptured()) ||
                (flowState == FlowStep.CARD_CAPTURE_BACK && backProgress.isFramesCaptured()) ||
                (isDiagonal() && diagonalProgress.isFramesCaptured());
    }

    /**
     * イベント取込完了
     */
    public boolean isCaptureDone() {
        // Ordinal 2 is front, 3 is diagonal and 4 is back; any other step returns false.
        switch (flowState.ordinal()) {
            case 2:
                return frontProgress.isEventsCaptured();
            case 3:
                return diagonalProgress.isEventsCaptured();
            case 4:
                return backProgress.isEventsCaptured();
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists the flow step, view readiness and the three progresses; document type, session and
        // the other flags are left out.
        sb.append("\n verificationFlow: ").append(flowState)
                .append("\n isViewReady: ").append(viewReady)
                .append("\n frontProgress: ").append(frontProgress)
                .append("\n diagonalProgress: ").append(diagonalProgress)
                .append("\n backProgress: ").append(backProgress);
        return sb.toString();
    }

}
