package app.document.capture;

/**
 * The facial muscle step: measures the mouth against the base pose and keeps the image.
 */
public class MuscleFlow {
    public final FlowStateController stateController;
    public final DataStoreHolder frameStore;
    public final FaceFrameAnalyzer analyzer;
    public final StepNotifier completionListener;

    public MuscleFlow(FlowStateController stateController, DataStoreHolder frameStore, FaceFrameAnalyzer analyzer, StepNotifier completionListener) {
        this.stateController = stateController;
        this.frameStore = frameStore;
        this.analyzer = analyzer;
        this.completionListener = completionListener;
    }

    /**
     * Keeps the result on the state and the unscaled frame as the muscle image.
     */
    public void saveResult(CaptureStateMachine state, FaceCheckResult result, CapturedImage current) {
        state.checkResult = result;
        frameStore.store.muscleImage = current.bitmap;
    }
}
