package app.document.capture;

/**
 * Holds a mutable sink reference that may be replaced after construction.
 */
public class ResultHolder {
    public SessionObserver sink;

    public ResultHolder(SessionObserver sink) {
        this.sink = sink;
    }
}
