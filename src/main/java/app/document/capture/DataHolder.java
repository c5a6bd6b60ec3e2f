package app.document.capture;

public class DataHolder {
    /**
     * Process-wide static Identity, null until assigned elsewhere.
     */
    public static Identity sharedInstance;
}
