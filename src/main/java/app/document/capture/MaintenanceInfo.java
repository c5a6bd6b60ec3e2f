package app.document.capture;

import java.util.Date;

/**
 * A parsed maintenance notice: the server's error code and message, then title, window and text.
 */
public class MaintenanceInfo {
    public final String errorCode;
    public final String errorMessage;
    public final String title;
    public final Date startDate;
    public final Date endDate;
    public final String message;

    public MaintenanceInfo(String errorCode, String errorMessage, String title, Date startDate, Date endDate, String message) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.message = message;
    }
}
