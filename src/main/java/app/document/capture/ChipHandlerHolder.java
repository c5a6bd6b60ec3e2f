/*
 * Wraps one mutable SessionFlowController reference, set at construction and replaceable later.
 */
package app.document.capture;

public class ChipHandlerHolder {
    public SessionFlowController handler;

    public ChipHandlerHolder(SessionFlowController scheduler) {
        this.handler = scheduler;
    }
}
