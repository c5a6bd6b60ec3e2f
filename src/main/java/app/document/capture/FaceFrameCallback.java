package app.document.capture;

/**
 * Judges a frame's face for a capture mode and resets the detection between sessions.
 */
public interface FaceFrameCallback {
    FaceCheckResult evaluateFace(CapturedImage image, HeadPose.CaptureMode mode);

    void resetDetection();
}
