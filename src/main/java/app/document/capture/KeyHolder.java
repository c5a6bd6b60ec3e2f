/*
 * Mutable wrapper around one FlowStateController, set at construction and reassignable.
 */
package app.document.capture;

public class KeyHolder {
    public FlowStateController keys;

    public KeyHolder(FlowStateController keys) {
        this.keys = keys;
    }
}
