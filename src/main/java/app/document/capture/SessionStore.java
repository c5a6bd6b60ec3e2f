package app.document.capture;

import java.util.ArrayList;
import java.util.List;

/**
 * Log records waiting for upload, with the client that sends them and the device info source.
 */
public class SessionStore {
    public final List<CaptureResultInfo> pendingLogs = new ArrayList<>();
    public final LogApiClient apiClient;
    public final ChipSession deviceInfoSource;

    public SessionStore(LogApiClient apiClient, ChipSession deviceInfoSource) {
        this.apiClient = apiClient;
        this.deviceInfoSource = deviceInfoSource;
    }
}
