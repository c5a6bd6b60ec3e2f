/*
 * Holds a single FlowController reference, which the constructor sets.
 */
package app.document.capture;

public class SessionHolder2 {
    public FlowController session;

    public SessionHolder2(FlowController session) {
        this.session = session;
    }
}
