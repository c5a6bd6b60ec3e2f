/*
 * Declares callbacks for a finishing dialog result and for a flow event paired with its new state.
 */
package app.document.capture;

public interface FlowListener {

    void onEvent(DialogResult finishEvent);

    void onStateUpdated(FlowEvent flowEvent, FlowState stateChange);
}
