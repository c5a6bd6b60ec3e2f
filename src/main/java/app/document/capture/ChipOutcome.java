package app.document.capture;

/**
 * The error a chip session ended with, and the detail the server gave for it.
 */
public class ChipOutcome {
    public final ChipError error;
    public boolean finished;
    public String detailCode;
    public String detailMessage;

    public ChipOutcome(ChipError error) {
        this.error = error;
    }
}
