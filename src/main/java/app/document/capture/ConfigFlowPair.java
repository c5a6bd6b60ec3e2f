/*
 * Plain holder that keeps a TimestampTracker and a FlowController together; both are fixed at
 * construction.
 */
package app.document.capture;

public class ConfigFlowPair {
    public final TimestampTracker tracker;
    public final FlowController controller;

    public ConfigFlowPair(TimestampTracker tracker, FlowController controller) {
        this.tracker = tracker;
        this.controller = controller;
    }
}
