/*
 * Pairs the session flow controller with a guide snapshot created along with the holder.
 */
package app.document.capture;

public class StateHolder {
    public final SessionFlowController repository;
    public final GuideSnapshot snapshot = new GuideSnapshot();

    public StateHolder(SessionFlowController repository) {
        this.repository = repository;
    }
}
