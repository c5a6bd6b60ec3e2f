package app.document.capture;

import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;

/**
 * Receives progress updates and the final completion call.
 */
public interface Listener2 {
    /**
     * Called when a progress update happens
     * @param stepsCompleted amount of steps completed
     * @param totalSteps total amount of steps
     */
    void onProgress(int stepsCompleted, int totalSteps);

    /**
     * Called when the process is done
     * @throws NoPreviewSizeException if finishing fails
     */
    void onFinished() throws NoPreviewSizeException;
}
