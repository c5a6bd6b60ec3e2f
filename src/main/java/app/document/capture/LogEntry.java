package app.document.capture;

/**
 * One log record as sent; LogSerializer leaves out the optional fields that are null.
 */
public class LogEntry {
    public final String message;
    public final String logLevel;
    public final String data;
    public final String dataJson;
    public final String time;
    public final String appUuid;
    public final String category;

    public LogEntry(String message, String logLevel, String data, String dataJson, String time, String appUuid, String category) {
        this.message = message;
        this.logLevel = logLevel;
        this.data = data;
        this.dataJson = dataJson;
        this.time = time;
        this.appUuid = appUuid;
        this.category = category;
    }
}
