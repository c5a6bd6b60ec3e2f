package app.document.capture;

/**
 * Holds the auth info the host app hands over; null until startVerifyRetention sets it.
 */
public class TaskExecutor {
    public AuthInfoScreen authInfo;
}
