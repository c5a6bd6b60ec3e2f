package app.document.capture;

/**
 * Wraps one ChipDelegate2; the field stays public and reassignable.
 */
public class SessionHolder3 {
    public ChipDelegate2 session;

    public SessionHolder3(ChipDelegate2 session) {
        this.session = session;
    }
}
