/*
 * Holds a parsed payload together with the HTTP status code and the raw JSON text, which is kept
 * in the message field.
 */
package app.document.capture;

public class ScanResponse {
    public ResponsePayload payload;
    public int statusCode;
    public String message;

    public ScanResponse(ResponsePayload responsePayload, int httpCode, String json) {
        this.payload = responsePayload;
        this.statusCode = httpCode;
        this.message = json;
    }
}
