package app.document.capture;

/**
 * Scores of a face verification: the processes that completed, the selfie to ID document score,
 * the selfie motion score and any other findings, such as "sunglasses" or "mask".
 */
public class FaceVerificationDetail {
    public final int[] completedProcess;
    public final int selfieIDDocResult;
    public final int selfieMotionResult;
    public final String[] other;

    public FaceVerificationDetail(int[] completedProcess, int selfieIDDocResult, int selfieMotionResult, String[] other) {
        this.completedProcess = completedProcess;
        this.selfieIDDocResult = selfieIDDocResult;
        this.selfieMotionResult = selfieMotionResult;
        this.other = other;
    }
}
