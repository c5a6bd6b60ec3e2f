package app.document.capture;

/**
 * Applicant data kept for later requests; id identifies the device in log uploads.
 */
public class RetentionData {
    public final String id;
    public final String password;

    public RetentionData(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
