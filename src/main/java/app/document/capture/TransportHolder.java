package app.document.capture;

public class TransportHolder {
    /**
     * Shared log API client; null until ServiceLocator.getSdk builds it.
     */
    public static LogApiClient instance;
}
