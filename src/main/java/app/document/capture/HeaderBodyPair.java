package app.document.capture;

/**
 * A container class for pairs of ResponseHeader and ResponseBody composed into a single type.
 */
public class HeaderBodyPair<ResponseHeader, ResponseBody> {
    public final ResponseHeader header;
    public final ResponseBody body;

    public HeaderBodyPair(ResponseHeader header, ResponseBody body) {
        this.header = header;
        this.body = body;
    }
}
