package app.document.capture;

/**
 * A chip session failure that carries the detail code and message to report with its outcome.
 */
public class ChipException extends Exception {
    public final String detailCode;
    public final String detailMessage;

    public ChipException(String detailCode, String detailMessage) {
        super(detailMessage);
        this.detailCode = detailCode;
        this.detailMessage = detailMessage;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
