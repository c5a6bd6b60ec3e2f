package app.document.capture;

/**
 * Pairs an error (code, message) with an HTTP status; both fields are mutable.
 */
public class ImageRequest {
    public NameValuePair source;
    public int index;

    public ImageRequest(NameValuePair s, int i) {
        this.source = s;
        this.index = i;
    }
}
