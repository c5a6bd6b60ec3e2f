package app.document.capture;

public class ApiClientHolder {
    /**
     * Shared log session; null until ServiceLocator.getSdk builds it.
     */
    public static SessionStore instance;
}
