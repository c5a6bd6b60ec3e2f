/*
 * Mutable result record identified by a final request id. The detections list starts as an empty
 * immutable list, while documents and frames start null.
 */
package app.document.capture;

import java.util.Collections;
import java.util.List;

public class ResultRecord {
    public final String requestId;
    public boolean cancelled;
    public String message;
    public String sessionId;
    public HttpVerb header;
    public boolean verified;
    public List<Result> documents;
    public List<TextPair> frames;
    public List<TextPair> detections;

    public ResultRecord(String requestId) {
        this.detections = Collections.emptyList();
        this.requestId = requestId;
    }
}
