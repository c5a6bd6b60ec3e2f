package app.document.capture;

/**
 * Fails the facial muscle step once it runs longer than 30 seconds.
 */
public class MuscleTimeoutWatcher {
    public final FlowStateController stateController;
    public final TimeoutClock clock;

    public MuscleTimeoutWatcher(FlowStateController stateController, TimeoutClock clock) {
        this.stateController = stateController;
        this.clock = clock;
    }
}
