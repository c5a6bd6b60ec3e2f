package app.document.capture;

/**
 * Sent lowercased as the logLevel of each record.
 */
public enum LogLevel {
    INFO,
    DEBUG,
    WARNING,
}
