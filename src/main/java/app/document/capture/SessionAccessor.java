/*
 * Gives typed access to the session state inside a ChipDelegate2, casting it to the concrete
 * controller on each call.
 */
package app.document.capture;

public class SessionAccessor {
    public final ChipDelegate2 session;

    public SessionAccessor(ChipDelegate2 session) {
        this.session = session;
    }

    /**
     * Throws ClassCastException unless session is a ChipSessionController.
     */
    public ChipSession3 getSession() {
        return ((ChipSessionController) session).state;
    }
}
