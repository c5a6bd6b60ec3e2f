package app.document.capture;

/**
 * Holds a mutable sink reference that may be replaced after construction.
 */
public class ResultHolder {
    public ResultSink sink;

    public ResultHolder(ResultSink sink) {
        this.sink = sink;
    }
}
