package app.document.capture;

import java.util.Map;

/**
 * Holds capture options as final fields. The two maps keep the references passed in, so changes
 * made to those maps elsewhere show up here.
 */
public class ScanSettings {
    public final Map<MessageKey, String> errorMessages;
    public final boolean showGuide;
    public final boolean autoCapture;
    public final int timeoutSeconds;
    public final int retryLimit;
    public final Map<MessageKey, String> warningMessages;

    public ScanSettings(Map<MessageKey, String> errorMessages, boolean showGuide, boolean autoCapture, int timeoutSeconds, int retryLimit, Map<MessageKey, String> warningMessages) {
        this.errorMessages = errorMessages;
        this.showGuide = showGuide;
        this.autoCapture = autoCapture;
        this.timeoutSeconds = timeoutSeconds;
        this.retryLimit = retryLimit;
        this.warningMessages = warningMessages;
    }
}
