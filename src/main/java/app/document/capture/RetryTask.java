package app.document.capture;

/**
 * Retake after a restart dialog: clears the frames and the face detection of the failed try, then
 * starts the session again.
 */
public class RetryTask implements ChipStep {
    public final FaceSessionController controller;

    public RetryTask(FaceSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void perform() {
        FaceUseCases components = controller.components;
        components.frameHolder.frameStore.store = new DataStore();
        controller.analyzer.resetDetection();
        components.muscleTimeoutWatcher.clock.startTime = -1L;
        components.startCapture.start();
    }
}
