package app.document.capture;

/**
 * Receives each camera frame the controller has copied into its frame holder.
 */
public interface FrameCallback {
    void onFrame(ByteCursor frame);
}
