/*
 * Each dispatch method overwrites the kind of the SessionRecorder passed in at construction.
 * Whichever call ran last decides the kind the recorder holds.
 */
package app.document.capture;

/**
 * Tells the session recorder which capture the current frame belongs to.
 */
public class FaceResultDispatcher {
    public final FlowStateController stateController;
    public final SessionRecorder recorder;
    public final FlowSignal logger;

    public FaceResultDispatcher(FlowStateController stateController, SessionRecorder recorder, FlowSignal logger) {
        this.stateController = stateController;
        this.recorder = recorder;
        this.logger = logger;
    }

    /**
     * The state argument is not read here. Only recorder.kind changes.
     */
    public void dispatchFront(CaptureStateMachine state) {
        recorder.kind = UploadKind.FRONT;
    }

    public void dispatchMuscle(CaptureStateMachine state) {
        recorder.kind = UploadKind.MUSCLE;
    }

    public void dispatchFlash(CaptureStateMachine state) {
        recorder.kind = UploadKind.FLASH;
    }
}
