/*
 * Bundles a session flow controller, a callback and a result buffer, all replaceable, with a
 * timestamp tracker fixed at construction.
 */
package app.document.capture;

public class SessionBinding {

    public SessionFlowController controller;
    public Callback callback;
    public ResultBuffer handler;
    public final TimestampTracker tracker;

    public SessionBinding(SessionFlowController wentFlow, Callback callback, ResultBuffer listener, TimestampTracker tracker) {
        this.controller = wentFlow;
        this.callback = callback;
        this.handler = listener;
        this.tracker = tracker;
    }
}
