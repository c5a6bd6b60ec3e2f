package app.document.capture;

public class SessionHolder4 {
    public static SessionService instance;

    /**
     * Built on first call without locking; an instance assigned directly is returned as it is.
     */
    public static SessionService getInstance() {
        if (instance == null) {
            instance = new DefaultSessionService();
        }
        return instance;
    }
}
