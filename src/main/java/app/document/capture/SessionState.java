package app.document.capture;

/**
 * Gives FaceSessionController the session state at the start of each frame.
 */
public class SessionState {
    public final FlowStateController stateController;

    public SessionState(FlowStateController stateController) {
        this.stateController = stateController;
    }
}
