package app.document.capture;

/**
 * Upload state of one captured card side.
 */
public class UploadItem {
    public CaptureFrame type;
    public ConnectionState2 state;
}
