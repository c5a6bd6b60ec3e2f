package app.document.capture;

/**
 * Holds a payload that callers may replace through the public field.
 */
public class ResultHolder4 {
    
    public ResultPayload payload;
    
    public ResultHolder4(ResultPayload payload) {
        this.payload = payload;
    }
}
