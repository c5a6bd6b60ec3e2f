package app.document.capture;

public class SessionAccessor {
    public final SessionOwner session;

    public SessionAccessor(SessionOwner session) {
        this.session = session;
    }

    /**
     * Throws ClassCastException unless session is a DefaultSessionOwner.
     */
    public ChipSession3 getSession() {
        return ((DefaultSessionOwner) session).session;
    }
}
