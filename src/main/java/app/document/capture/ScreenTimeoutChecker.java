package app.document.capture;

/**
 * Fails the session once the face screen has been open longer than the screen timeout.
 */
public class ScreenTimeoutChecker {
    public final FlowStateController stateController;
    public final TimestampTracker sessionTimer;

    public ScreenTimeoutChecker(FlowStateController stateController, TimestampTracker sessionTimer) {
        this.stateController = stateController;
        this.sessionTimer = sessionTimer;
    }
}
