/*
 * Pairs a fixed FlowStateController with a FlowSettings object that can be replaced later.
 */
package app.document.capture;

public class FlowStateBinding {

    public final FlowStateController controller;
    public FlowSettings state;

    public FlowStateBinding(FlowStateController flowStateController, FlowSettings flowState) {
        this.controller = flowStateController;
        this.state = flowState;
    }
}
