/*
 * Wraps a single FlowStateHolder reference, which the constructor sets.
 */
package app.document.capture;

public class FlowStateHolderWrapper {
    public FlowStateHolder stateHolder;

    public FlowStateHolderWrapper(FlowStateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }
}
