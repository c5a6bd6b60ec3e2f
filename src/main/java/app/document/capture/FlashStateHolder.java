package app.document.capture;

/**
 * Advances the steps that move on by themselves after a second.
 */
public class FlashStateHolder {
    public final FlowStateController stateController;
    public final FrameTimer timer;

    public FlashStateHolder(FlowStateController stateController, FrameTimer timer) {
        this.stateController = stateController;
        this.timer = timer;
    }
}
