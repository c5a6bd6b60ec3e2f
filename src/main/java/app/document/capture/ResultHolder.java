package app.document.capture;

import java.util.ArrayList;

/**
 * Holds a mutable sink reference that may be replaced after construction.
 */
public class ResultHolder {
    /**
     * The passport upload results, one entry per sent page; the presenter resends the ERROR ones.
     */
    public static ResultHolder instance;
    public final ArrayList<UploadItem> results = new ArrayList<>();
    public SessionObserver sink;

    public static ResultHolder getInstance() {
        if (instance == null) {
            instance = new ResultHolder(null);
        }
        return instance;
    }

    public boolean hasNoFailures() {
        for (UploadItem item : results) {
            if (item.state == ConnectionState2.ERROR) {
                return false;
            }
        }
        return true;
    }

    public ResultHolder(SessionObserver sink) {
        this.sink = sink;
    }
}
