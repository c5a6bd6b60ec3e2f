/*
 * StepBindable that pairs a FlowController with a StepObserver; both fields can be reassigned.
 */
package app.document.capture;

public class StepBinding implements StepBindable {
    public FlowController controller;
    public StepObserver observer;

    public StepBinding(FlowController controller, StepObserver observer) {
        this.controller = controller;
        this.observer = observer;
    }
}
